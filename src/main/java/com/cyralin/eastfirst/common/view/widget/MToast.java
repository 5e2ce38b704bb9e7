package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.widget.Toast;

import com.cyralin.eastfirst.utils.toast.StyledToast;

/**
 * The app's toasts, in its own style (StyledToast): text, text with an icon, text with an icon
 * and an amount, and the video data-usage hint. duration is Toast's LENGTH_SHORT / LENGTH_LONG.
 */
public class MToast {

    public static Toast makeText(Context context, String text, int duration) {
        return StyledToast.makeText(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        StyledToast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /**
     * top: in the middle of the screen, else near the bottom.
     */
    public static void showToast(Context context, String text, int duration, boolean top) {
        StyledToast.makeTextAt(context, text, duration, top).show();
    }

    public static void showToast(Context context, int resId, int duration, boolean top) {
        showToast(context, context.getString(resId), duration, top);
    }

    public static void showToastWithImage(Context context, String text, int resId, int duration) {
        StyledToast.makeIconText(context, text, resId, duration).show();
    }

    public static void showToastWithImageHorizontal(Context context, String text, String income, int resId,
                                                    int duration) {
        StyledToast.makeIncomeText(context, text, income, resId, duration).show();
    }

    public static void showToastVideo(Context context, String text) {
        StyledToast.makeVideoFlowText(context, text, Toast.LENGTH_SHORT).show();
    }
}
