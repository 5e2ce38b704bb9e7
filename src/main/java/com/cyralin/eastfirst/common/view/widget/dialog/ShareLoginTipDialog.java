package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * The question a third-party login asks when the device has an account already: the hint dialog
 * with a login (confirm) and a cancel button; either closes it and goes to the OnDialogListener.
 */
public class ShareLoginTipDialog extends CommonHintDialog {

    public ShareLoginTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setPostiveButton(String text) {
        setConfirmTxt(text);
    }

    public void setNagativeButton(String text) {
        setCancelTxt(text);
    }

    public void setOnDialogListener(final OnDialogListener listener) {
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void confirm() {
                dismiss();
                listener.OnLogin();
            }

            @Override
            public void cancel() {
                dismiss();
                listener.OnCancel();
            }
        });
    }

    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }
}
