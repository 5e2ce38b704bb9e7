package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * The bind-phone prompt: the money binding a phone number brings, and a button to go and bind.
 */
public class BindPhoneDialog extends RedBagTipDialog {

    public BindPhoneDialog(Context context) {
        super(context);
        confirmView.setText(R.string.bind_phone_confirm);
    }

    public void setBindPhoneEarnMoney(String money) {
        textView.setText(getContext().getString(R.string.bind_phone_text, money));
    }
}
