/*
 * Wraps a centered dialog that shows a title, a description, a close icon and an OK button,
 * configured builder-style. buildDialog must run first: it inflates the layout, stores the parts
 * and creates the Dialog. The chained setters and bindClicks use those fields. show, dismiss and
 * isShowing do nothing or return false until a dialog exists.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.utils.CommonUtils;

public class ReadingHintDialog {

    private Context context;

    /**
     * Used only to make the content at least as wide as the screen.
     */
    private Display display;
    private ImageView closeImage;
    private TextView titleText;
    private TextView describeText;
    private Button okButton;
    private Dialog dialog;

    private final int DISPLAY_SECONDS = 5;

    public final int BUTTON_TYPE_SINGLE = 1;
    public final int BUTTON_TYPE_DOUBLE = 2;

    public ReadingHintDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call builds a new Dialog and replaces the stored one. A dialog from an earlier call is
     * then no longer reachable through show or dismiss.
     */
    public ReadingHintDialog buildDialog() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.dfh_reading_dialog, null);

        closeImage = (ImageView) view.findViewById(R.id.image_close);
        titleText = (TextView) view.findViewById(R.id.text_title);
        describeText = (TextView) view.findViewById(R.id.text_describe);
        okButton = (Button) view.findViewById(R.id.button_ok);

        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window exactly at the centered gravity position.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;

    }

    /**
     * Shows the close icon, sets a top margin on the description and relabels the button. Call it
     * after buildDialog.
     */
    public ReadingHintDialog setSingleButton(int buttonType) {

        closeImage.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) describeText.getLayoutParams();
        // setMargins takes pixels, so this 12 px gap looks smaller on denser screens.
        textParam.setMargins(0, 12, 0, 0);
        describeText.setLayoutParams(textParam);
        okButton.setText(CommonUtils.getString5(R.string.dfh_i_know));

        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Without this call neither the button nor the close icon dismisses the dialog.
     */
    public ReadingHintDialog bindClicks() {
        okButton.setOnClickListener(dismissListener);
        closeImage.setOnClickListener(dismissListener);
        return this;
    }

    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    /**
     * Needs buildDialog first, since dialog is used here without a null check.
     */
    public ReadingHintDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ReadingHintDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }
}
