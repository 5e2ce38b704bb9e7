package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenHelper {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
