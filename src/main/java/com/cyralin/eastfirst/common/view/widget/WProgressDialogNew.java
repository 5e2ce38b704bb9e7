package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * The waiting dialog of the contact-sync screens: the same panel as WProgressDialog.
 */
public class WProgressDialogNew extends WProgressDialog {

    private WProgressDialogNew(Context context) {
        super(context, R.layout.dialog_progress);
    }

    public static WProgressDialogNew createDialog(Context context) {
        return new WProgressDialogNew(context);
    }
}
