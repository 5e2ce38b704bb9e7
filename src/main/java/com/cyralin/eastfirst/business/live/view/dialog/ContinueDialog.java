/*
 * Builds a full-width confirm dialog from a layout with a cancel and an ok button, both wired to
 * one click listener. Callers create it through Builder. They must set the listener before build,
 * because build reads the listener only once and a listener set afterward is never attached.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hktoutiao.toutiao.R;

public class ContinueDialog extends Dialog {

    public ContinueDialog(@NonNull Context context) {
        super(context);
    }

    public ContinueDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ContinueDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;
        private View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
        }

        /**
         * Inflates the layout with a null parent and gives it to the dialog under the WeslyDialog
         * style, with MATCH_PARENT width and WRAP_CONTENT height.
         */
        public ContinueDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ContinueDialog dialog = new ContinueDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.live_continue_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Button ignorebtn = (Button) layout.findViewById(R.id.btn_cancel);
            Button gobtn = (Button) layout.findViewById(R.id.btn_ok);
            // With no listener, neither button is wired and tapping them does nothing. A shared
            // listener must tell the buttons apart by view id, btn_cancel or btn_ok.
            if (clickListener != null) {
                ignorebtn.setOnClickListener(clickListener);
                gobtn.setOnClickListener(clickListener);
            }

            dialog.setContentView(layout);
            return dialog;
        }

    }
}
