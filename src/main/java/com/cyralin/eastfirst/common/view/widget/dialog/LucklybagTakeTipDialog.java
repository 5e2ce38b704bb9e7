package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * Tells the user that today's lucky bag can be taken.
 */
public class LucklybagTakeTipDialog extends Dialog {

    private final TextView content;

    public LucklybagTakeTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_lucky_bag_tip);
        content = (TextView) findViewById(R.id.tv_lucky_bag_tip);
        content.setText(R.string.lucky_bag_take_tip);
        findViewById(R.id.tv_lucky_bag_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
