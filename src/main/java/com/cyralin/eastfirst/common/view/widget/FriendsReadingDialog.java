/*
 * Wraps a Dialog whose title is always the sync-success text and whose description depends on
 * setType. builder creates the dialog and must come before any setter, listener or show call,
 * because they all use the dialog it made. The OK button reports its id to the click listener only
 * after setOnclickListener wires it. A dismiss listener, if one is given, runs each time the
 * dialog closes, however it closes.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * Tells the user that the contacts were synced and the friends who read are now found (type 1
 * after a sync asked for, type 2 after the prompt's). Set up with builder()...setOnclickListener()
 * .show(); the button's id (R.id.button_ok) goes to the DialogClickListener.
 */
public class FriendsReadingDialog {

    private final Context context;
    private Dialog dialog;
    private DialogClickListener clickListener;

    public FriendsReadingDialog(Context context) {
        this.context = context;
    }

    public FriendsReadingDialog builder() {
        dialog = new Dialog(context, R.style.WeslyDialog);
        dialog.setContentView(R.layout.dfh_reading_dialog);
        ((TextView) dialog.findViewById(R.id.text_title)).setText(R.string.sync_success);
        return this;
    }

    public FriendsReadingDialog setType(int type) {
        ((TextView) dialog.findViewById(R.id.text_describe))
                .setText(type == 1 ? R.string.friends_reading_tip : R.string.friends_reading_prompt_tip);
        return this;
    }

    public FriendsReadingDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public FriendsReadingDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public FriendsReadingDialog setDialogDismissListener(final DialogDismissListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The given listener must not be null. It is called on every dismiss, whether from
                // disMiss, the back key or a touch outside.
                listener.onDialogDismissListener();
            }
        });
        return this;
    }

    public FriendsReadingDialog setDialogClickListener(DialogClickListener listener) {
        clickListener = listener;
        return this;
    }

    public FriendsReadingDialog setOnclickListener() {
        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not close the dialog. The listener decides that, for example by
                // calling disMiss.
                if (clickListener != null) {
                    clickListener.onDialogClickListener(v.getId());
                }
            }
        });
        return this;
    }

    public boolean isDialogShowing() {
        // Returns false before builder has run.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void disMiss() {
        // Does nothing before builder has run or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DialogClickListener {
        void onDialogClickListener(int id);
    }

    public interface DialogDismissListener {
        void onDialogDismissListener();
    }
}
