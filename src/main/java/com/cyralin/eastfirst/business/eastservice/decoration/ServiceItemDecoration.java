package com.cyralin.eastfirst.business.eastservice.decoration;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * The grid lines of the service directory: a one-pixel line under every cell and to the right of
 * every cell, in the day or night divider colour.
 */
public class ServiceItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ServiceItemDecoration(Activity activity) {
        paint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(CommonUtils.getColor3(AppConfig.isNightMode ? R.color.mine_line_night
                : R.color.detail_divider_day));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
