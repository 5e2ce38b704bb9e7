/*
 * Builder.create inflates dialog_upgrade, fills in the message, hides the cancel button and hands
 * install taps to the builder's listener. Pressing install does not close the dialog; what happens
 * next is up to the listener.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * 强制升级弹窗：只有“立即安装”一个按钮。
 */
public class ForeceUpgradeDialog extends Dialog {

    public ForeceUpgradeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Set by create, so the setters below work only after create has run.
         */
        private TextView titleText;
        private TextView contentText;
        private ClickUpdateButtonListener updateListener;

        public interface ClickUpdateButtonListener {
            void onClickUpdateButton();
        }

        public Builder(Context context) {
            this.context = context;
        }

        public ForeceUpgradeDialog create(String description) {
            // Each call builds a new dialog and points titleText and contentText at it.
            ForeceUpgradeDialog dialog = new ForeceUpgradeDialog(context);
            dialog.setContentView(R.layout.dialog_upgrade);
            // The title keeps the layout's own text unless setUpdateTitleText changes it.
            titleText = (TextView) dialog.findViewById(R.id.tv_upgrade_title);
            contentText = (TextView) dialog.findViewById(R.id.tv_upgrade_content);
            contentText.setText(description);
            dialog.findViewById(R.id.tv_upgrade_cancel).setVisibility(View.GONE);
            TextView update = (TextView) dialog.findViewById(R.id.tv_upgrade_ok);
            update.setText(R.string.upgrade_install);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so the listener may be set after create; with null, the
                    // tap does nothing.
                    if (updateListener != null) {
                        updateListener.onClickUpdateButton();
                    }
                }
            });
            return dialog;
        }

        public void setUpdateTitleText(String title) {
            titleText.setText(title);
        }

        public void setUpdateContentText(String content) {
            contentText.setText(content);
        }

        public void setUpdateButtonOnClickListener(ClickUpdateButtonListener listener) {
            updateListener = listener;
        }
    }
}
