/*
 * A centred dialog built from its own layout, with one button that closes it. builder must be
 * called first, because it creates the Dialog that setCancleable, setCanceledOnTouchOutside and
 * show use. Calling builder again replaces that dialog.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.hktoutiao.toutiao.R;

/**
 * 首次订阅东方号后的提示框：告诉用户在“我的订阅”里查看，点“我知道了”关闭。
 */
public class EastMrakSubFirstDialog {

    private Context context;
    private Dialog dialog;

    public EastMrakSubFirstDialog(Context context) {
        this.context = context;
    }

    public EastMrakSubFirstDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.east_mark_sub_first_dialog, null);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        view.findViewById(R.id.btn_sub_first_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses, and no result goes back to the caller.
                dialog.dismiss();
            }
        });
        return this;
    }

    public EastMrakSubFirstDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public EastMrakSubFirstDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isDialogShowing() {
        // The null check lets this be asked before builder has run, and it returns false then.
        return dialog != null && dialog.isShowing();
    }
}
