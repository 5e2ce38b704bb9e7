package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the area behind a translucent status bar: a view of the status bar's height at the top of
 * the window, shown while tinting is on, with the given colour or drawable as its background.
 */
public class StatusBarTintHelper {

    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View existing = decorView.findViewWithTag(StatusBarTintHelper.class);
        if (existing != null) {
            tintView = existing;
        } else {
            tintView = new View(activity);
            tintView.setTag(StatusBarTintHelper.class);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            tintView.setVisibility(View.GONE);
            decorView.addView(tintView);
        }
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A colour or drawable resource.
     */
    public void setTintResource(int resId) {
        tintView.setBackgroundResource(resId);
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
