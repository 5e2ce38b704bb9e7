/*
 * Builds and shows a dialog prompting the user to recharge, set up through chained calls. The
 * constructor stores the default display. build inflates the recharge layout, creates a centered
 * Dialog and keeps references to its close image, bottom button and title. Calls that touch the
 * dialog or those views (setCancelable, setCanceledOnTouchOutside, bindEvents, setTitle) need
 * build to have run first, while setFullWidth only matters if called before build. Closing
 * dismisses directly, and the bottom button hands its view id to the ButtonListener.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;

/**
 *充值 Dialog
 */
public class NeedRechargeDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView closeButton;
    private Button bottomButton;
    private Button cancelButton;
    private TextView titleView;
    /**
     * Consulted once in build. True halves the content width, as landscape does.
     */
    private boolean fullWidth;

    /**
     * Looked up on each click, so setListener can follow bindEvents.
     */
    private ButtonListener listener;
    public NeedRechargeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }
    /**
     * Calling it again makes a fresh Dialog and drops the old reference.
     */
    public NeedRechargeDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.need_recharge_dialog_layout, null);
        closeButton = (ImageView) dialogView.findViewById(R.id.image_close);
        bottomButton = (Button) dialogView.findViewById(R.id.button_bottom);
        titleView = (TextView) dialogView.findViewById(R.id.text_title);
        View contentView = dialogView.findViewById(R.id.lin_content);

        // 定义自定义的Dialog
        // 定义Dialog布局和参数
        dialogView.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams mParams = window.getAttributes();
        // Zero offsets leave the window at the position given by the centered gravity.
        mParams.x = 0;
        mParams.y = 0;
        window.setAttributes(mParams);

        // 调整dialog背景大小
        if (fullWidth || dialogView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, with a 720 px wide screen, fullWidth or landscape gives the content box
            // 360 px.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = DeviceUtils.getScreenWidth(dialogView.getContext()) / 2;
            contentView.setLayoutParams(layoutParams);
        }

        return this;
    }

    public NeedRechargeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public NeedRechargeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public NeedRechargeDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Must follow build, because before it the button fields are still null.
     */
    public NeedRechargeDialog bindEvents(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != dialog){
                    dialog.dismiss();
                }
            }
        });
        bottomButton.setOnClickListener(clickListener);
        return this;
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a listener the bottom button does nothing, and this handler never dismisses
            // the dialog.
            if (listener != null) {
                listener.onButtonClick(view.getId());
            }
        }
    };

    /**
     * Before build, dialog is null and nothing is shown.
     */
    public void show() {
        if (dialog!=null){
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    public void setTitle(String title){
        // titleView is assigned only in build.
        titleView.setText(title);
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public interface  ButtonListener{
        void onButtonClick(int buttonId);
    }

}
