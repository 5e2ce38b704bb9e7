/*
 * Shows the invite red-bag dialog from the dialog_red_bag layout in the WeslyDialog style. setText
 * fills the money into the red_bag_text format string, and a tap on the confirm text is passed to
 * the OnButtonClickListener.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * The invite red bag: the money a friend's invite code brings, and a button to go and type the
 * code, whose click goes to the OnButtonClickListener.
 */
public class RedBagTipDialog extends Dialog {

    protected TextView textView;
    protected TextView confirmView;
    private OnButtonClickListener listener;

    public RedBagTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_red_bag);
        textView = (TextView) findViewById(R.id.tv_red_bag_text);
        confirmView = (TextView) findViewById(R.id.tv_red_bag_confirm);
        confirmView.setText(R.string.red_bag_confirm);
        // The listener field is read at click time, so it may be set before or after the dialog is
        // shown. With none set the tap does nothing, and the dialog never dismisses itself here.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
    }

    public void setText(String money) {
        textView.setText(getContext().getString(R.string.red_bag_text, money));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void confirm();
    }
}
