package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * The lucky bag's introduction: signing in days in a row earns the week's bag. A tap on its text goes where the screen says (setOnContentClickListener).
 */
public class LucklybagTipDialog extends Dialog {

    private final TextView content;

    public LucklybagTipDialog(Context context) {
        this(context, R.string.lucky_bag_tip);
    }

    protected LucklybagTipDialog(Context context, int text) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_lucky_bag_tip);
        content = (TextView) findViewById(R.id.tv_lucky_bag_tip);
        content.setText(text);
        findViewById(R.id.tv_lucky_bag_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnContentClickListener(final View.OnClickListener listener) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
