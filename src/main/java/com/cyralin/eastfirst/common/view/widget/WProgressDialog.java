/*
 * Builds a loading dialog with a message, either through createDialog or through subclasses that
 * pass their own layout.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * A waiting dialog: a spinner over a rounded panel with a message.
 */
public class WProgressDialog extends Dialog {

    private TextView messageText;

    protected WProgressDialog(Context context, int layoutId) {
        super(context, R.style.WeslyDialog);
        setContentView(layoutId);
        // Null when a layout has no tv_loading_msg; setMessage then does nothing.
        messageText = (TextView) findViewById(R.id.tv_loading_msg);
        // Only outside touches are blocked here.
        setCanceledOnTouchOutside(false);
    }

    public static WProgressDialog createDialog(Context context) {
        return new WProgressDialog(context, R.layout.dialog_progress);
    }

    public void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }
}
