package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;

import com.hktoutiao.toutiao.R;

/**
 * The dialog shown when reading the contacts was refused: its right button (settings) goes to
 * the callback, its left one closes it.
 */
public class ReadContactsPermissionDeniedDialogFactory {

    public interface Callback {
        void onOkBtnClick();
    }

    public static CommonDialog create(Activity activity, final Callback callback) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.builder().setCancleable(true).setCanceledOnTouchOutside(true)
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClickListener(int id) {
                        dialog.disMiss();
                        if (id == R.id.text_right) {
                            callback.onOkBtnClick();
                        }
                    }
                }).setOnclickListener();
        return dialog;
    }
}
