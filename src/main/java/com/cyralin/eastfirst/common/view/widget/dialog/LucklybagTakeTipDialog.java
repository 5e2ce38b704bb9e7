package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.hktoutiao.toutiao.R;

/**
 * Tells the user that today's lucky bag can be taken.
 */
public class LucklybagTakeTipDialog extends LucklybagTipDialog {

    public LucklybagTakeTipDialog(Context context) {
        super(context, R.string.lucky_bag_take_tip);
    }
}
