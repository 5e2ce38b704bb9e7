/*
 * Builds the no-network upgrade dialog from the dialog_upgrade layout. Builder collects an ok
 * listener and a cancel listener, and create fills the title, content and retry text and wires
 * both buttons. A click first dismisses the dialog, then calls the matching listener if one is
 * set.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * 网络不畅时的升级提示：取消 / 继续下载。Each button closes the dialog and then calls its listener.
 */
public class UpdateNotWorkHintDialog extends Dialog {

    public UpdateNotWorkHintDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private ClickOkButtonListener okListener;
        private ClickCancleButtonListener cancelListener;

        public interface ClickOkButtonListener {
            void onClickOkButton();
        }

        public interface ClickCancleButtonListener {
            void onClickCancleButton();
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog, and all dialogs from one Builder share its listeners.
         */
        public UpdateNotWorkHintDialog create() {
            final UpdateNotWorkHintDialog dialog = new UpdateNotWorkHintDialog(context);
            dialog.setContentView(R.layout.dialog_upgrade);
            ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).setText(R.string.upgrade_no_network_title);
            ((TextView) dialog.findViewById(R.id.tv_upgrade_content)).setText(R.string.upgrade_no_network_content);
            TextView ok = (TextView) dialog.findViewById(R.id.tv_upgrade_ok);
            ok.setText(R.string.upgrade_retry);
            // The click handlers read okListener and cancelListener from the Builder when clicked,
            // not when create runs, so a listener set after create still reaches dialogs this
            // Builder made.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onClickOkButton();
                    }
                }
            });
            // The cancel view is used as a plain View, so its text comes from the layout rather
            // than from code.
            dialog.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClickCancleButton();
                    }
                }
            });
            return dialog;
        }

        public void setOkButtonOnClickListener(ClickOkButtonListener listener) {
            okListener = listener;
        }

        public void setCancleButtonOnClickListener(ClickCancleButtonListener listener) {
            cancelListener = listener;
        }
    }
}
