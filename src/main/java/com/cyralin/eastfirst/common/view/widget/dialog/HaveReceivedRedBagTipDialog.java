package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * The red bag a friend's invite already brought: its text, and a button that offers binding a
 * phone number for more money, or only closes.
 */
public class HaveReceivedRedBagTipDialog extends RedBagTipDialog {

    public HaveReceivedRedBagTipDialog(Context context) {
        super(context);
    }

    @Override
    public void setText(String tip) {
        textView.setText(tip);
    }

    public void setBindPhoneEarnText(String money) {
        confirmView.setText(getContext().getString(R.string.bind_phone_text, money));
    }

    public void setConfirmText() {
        confirmView.setText(R.string.red_bag_known);
    }
}
