/*
 * Builder.create inflates dialog_upgrade, sets the upgrade title and the given message, and wires
 * the cancel and ok buttons to two listeners held by the builder. The builder also keeps the
 * dialog and its text views, so its setters act on the dialog that create returned.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * 普通升级弹窗：以后再说 / 立即升级。Each button closes the dialog and then calls its listener.
 */
public class NormalUpgradeDialog extends Dialog {

    public NormalUpgradeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Kept so the click handlers can dismiss the dialog that create built.
         */
        private NormalUpgradeDialog dialog;
        /**
         * Set by create, so setUpdateContentText works only after create.
         */
        private TextView titleText;
        private TextView contentText;
        private ClickCancleButtonListener cancelListener;
        private ClickOkButtonListener okListener;

        public interface ClickCancleButtonListener {
            void onClickCancleButton();
        }

        public interface ClickOkButtonListener {
            void onClickOkButton();
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * description fills the message; the title always comes from the upgrade_title string.
         */
        public NormalUpgradeDialog create(String description) {
            dialog = new NormalUpgradeDialog(context);
            dialog.setContentView(R.layout.dialog_upgrade);
            titleText = (TextView) dialog.findViewById(R.id.tv_upgrade_title);
            contentText = (TextView) dialog.findViewById(R.id.tv_upgrade_content);
            titleText.setText(R.string.upgrade_title);
            contentText.setText(description);
            dialog.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing comes first and does not depend on a listener, so either button
                    // closes the dialog even when nothing is set.
                    dialog.dismiss();
                    // Listeners are read at tap time, so they may be set before or after create.
                    if (cancelListener != null) {
                        cancelListener.onClickCancleButton();
                    }
                }
            });
            dialog.findViewById(R.id.tv_upgrade_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onClickOkButton();
                    }
                }
            });
            return dialog;
        }

        /**
         * Replaces the message that was passed to create.
         */
        public void setUpdateContentText(String content) {
            contentText.setText(content);
        }

        public void setCancleButtonOnClickListener(ClickCancleButtonListener listener) {
            cancelListener = listener;
        }

        public void setOkButtonOnClickListener(ClickOkButtonListener listener) {
            okListener = listener;
        }
    }
}
