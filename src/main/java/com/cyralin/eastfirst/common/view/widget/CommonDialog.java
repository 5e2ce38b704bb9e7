package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hktoutiao.toutiao.R;

/**
 * The dialog that sends the user to the app's settings when the contacts permission is off: a
 * left (cancel) and a right (settings) button, whose ids (R.id.text_left / R.id.text_right) go to
 * the DialogClickListener. Set up with builder()...setOnclickListener().show().
 */
public class CommonDialog {

    private Context context;

    private Dialog dialog;

    private DialogClickListener dialogClickListener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog builder() {
        dialog = new Dialog(context, R.style.WeslyDialog);
        dialog.setContentView(R.layout.dialog_common);
        return this;
    }

    public CommonDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog setDialogClickListener(DialogClickListener listener) {
        dialogClickListener = listener;
        return this;
    }

    /**
     * Hands clicks on the two buttons to the DialogClickListener.
     */
    public CommonDialog setOnclickListener() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onDialogClickListener(v.getId());
                }
            }
        };
        dialog.findViewById(R.id.text_left).setOnClickListener(click);
        dialog.findViewById(R.id.text_right).setOnClickListener(click);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void disMiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DialogClickListener {
        void onDialogClickListener(int id);
    }
}
