/*
 * The Builder collects two button texts and one click listener, and create builds a bottom sheet
 * from photo_pick_window with them. Both choice buttons and cancel share that one listener, so it
 * must tell them apart by view id. No button closes the sheet by itself; the listener must call
 * dismiss.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hktoutiao.toutiao.R;

/**
 * 底部两项选择框（btn1、btn2 与取消），点击任一按钮都交给监听者
 */
public class PhotoPickWindow {

    private final Dialog dialog;

    private PhotoPickWindow(Builder builder) {
        dialog = new Dialog(builder.context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.photo_pick_window);
        ((Button) dialog.findViewById(R.id.btn1)).setText(builder.firstText);
        ((Button) dialog.findViewById(R.id.btn2)).setText(builder.secondText);
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn_cancel}) {
            dialog.findViewById(id).setOnClickListener(builder.listener);
        }
        // getWindow can be null; when it is not, the sheet sits at the bottom of the screen and
        // spans its full width.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String firstText;
        private String secondText;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Call before create, which reads these fields once.
         */
        public Builder setBtnText(String first, String second) {
            this.firstText = first;
            this.secondText = second;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PhotoPickWindow create() {
            return new PhotoPickWindow(this);
        }
    }
}
