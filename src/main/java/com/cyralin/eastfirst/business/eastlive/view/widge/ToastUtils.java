package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;

import com.cyralin.eastfirst.common.view.widget.MToast;

/**
 * A short message to the user.
 */
public class ToastUtils {

    public static void showToast(Context context, String text, int duration) {
        MToast.showToast(context, text, duration);
    }
}
