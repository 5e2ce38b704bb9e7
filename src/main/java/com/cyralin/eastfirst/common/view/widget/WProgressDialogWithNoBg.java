package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * A waiting dialog that shows the spinner alone, without the panel and message.
 */
public class WProgressDialogWithNoBg extends WProgressDialog {

    private WProgressDialogWithNoBg(Context context) {
        super(context, R.layout.dialog_progress_no_bg);
    }

    public static WProgressDialogWithNoBg createDialog(Context context) {
        return new WProgressDialogWithNoBg(context);
    }
}
