/*
 * Builds the dialog from dialog_common_hint on a theme the caller chooses, with setters for the
 * message and both button texts. The OnButtonClickListener is read at tap time. Neither button
 * closes the dialog, so the listener must dismiss it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * A question with a cancel and a confirm button, whose clicks go to the OnButtonClickListener.
 */
public class CommonHintDialog extends Dialog {

    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;

    private OnButtonClickListener onButtonClickListener;

    public CommonHintDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_common_hint);
        contentText = (TextView) findViewById(R.id.tv_hint_content);
        cancelText = (TextView) findViewById(R.id.tv_hint_cancel);
        confirmText = (TextView) findViewById(R.id.tv_hint_confirm);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (onButtonClickListener != null) {
                    onButtonClickListener.cancel();
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.confirm();
                }
            }
        });
    }

    /**
     * The views exist from the constructor on, so these setters work before or after show.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setCancelTxt(String text) {
        cancelText.setText(text);
    }

    public void setConfirmTxt(String text) {
        confirmText.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * Each method stands for one button, and neither gets the tapped view.
     */
    public interface OnButtonClickListener {
        void confirm();

        void cancel();
    }
}
