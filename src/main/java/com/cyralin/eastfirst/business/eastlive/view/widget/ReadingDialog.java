/*
 * Shows a centered notice dialog with a title, a description and an OK button, built through
 * chained calls. The constructor only caches the default display. build inflates the layout,
 * creates the Dialog and keeps its views. setDescribeMargin, bindEvents, setCancelable and
 * setCanceledOnTouchOutside use those views or the dialog, so they must follow build, whereas
 * show, dismiss and isShowing check for a null dialog. After bindEvents, both the OK button and
 * the close image simply dismiss.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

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

/**
 * 提示Dialog
 */
public class ReadingDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView closeButton;
    private Button okButton;
    private TextView titleView;
    private TextView describeView;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    private final int typeFive = 5;
    public ReadingDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new view and replaces both the dialog and the view references.
     */
    public ReadingDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dfh_reading_dialog, null);
        closeButton = (ImageView) view.findViewById(R.id.image_close);
        titleView = (TextView) view.findViewById(R.id.text_title);
        describeView = (TextView) view.findViewById(R.id.text_describe);
        okButton = (Button) view.findViewById(R.id.button_ok);

        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams mParams = window.getAttributes();
        // Zero offsets leave the window at the centered gravity position.
        mParams.x = 0;
        mParams.y = 0;
        window.setAttributes(mParams);

        return this;
    }

    /**
     * Shows the close button, sets the given top margin (pixels) on the description and sets the
     * OK text. It assumes the description sits in a LinearLayout. Otherwise the cast throws
     * ClassCastException.
     */
    public ReadingDialog setDescribeMargin(int margin){
        closeButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)(describeView.getLayoutParams()));
        layoutParams.setMargins(0,margin,0,0);
        describeView.setLayoutParams(layoutParams);
        okButton.setText(CommonUtils.getString5(R.string.dfh_i_know));
        return this;
    }

    public void show(){
        if (dialog!=null){
            dialog.show();
        }

    }

    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }

    }

    /**
     * Both buttons share one listener, so either one only closes the dialog.
     */
    public ReadingDialog bindEvents(){
        okButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null != dialog){
                dialog.dismiss();
            }
        }
    };

    /**
     * Returns false before build as well as when the dialog is hidden.
     */
    public boolean isShowing(){
        return dialog == null ? false:dialog.isShowing();
    }

    /**
     * Needs build first, since dialog is null until then.
     */
    public ReadingDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ReadingDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
}
