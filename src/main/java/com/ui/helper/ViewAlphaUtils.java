package com.ui.helper;

import android.view.View;

/**
 * Sets a view's transparency.
 */
public class ViewAlphaUtils {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
