package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that tells the user the news list has been refreshed.
 */
public class RefreshTipDialog extends Dialog {

    public RefreshTipDialog(Context context) {
        super(context);
    }
}
