/*
 * Wraps a Dialog that asks the user to log in, configured through chained calls. The constructor
 * only caches the default display. build inflates the layout, creates the centered dialog and
 * stores the view references, so setCancelable, setCanceledOnTouchOutside, bindEvents and setTitle
 * must come after build. setFullWidth must come before build to take effect. The close image
 * dismisses the dialog, and the bottom button forwards its view id to the ButtonListener without
 * dismissing.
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
 *需要登录 Dialog
 */
public class NeedLoginDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView closeButton;
    private Button bottomButton;
    private Button cancelButton;
    private TextView titleView;
    /**
     * Read only inside build. When true, the content box gets half the screen width, the same as
     * in landscape.
     */
    private boolean fullWidth;

    /**
     * Read at click time by clickListener, so it may be set before or after bindEvents.
     */
    private ButtonListener listener;
    public NeedLoginDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }
    /**
     * Each call creates a new Dialog and replaces the previous reference.
     */
    public NeedLoginDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.need_login_dialog_layout, null);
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
        // Zero offsets keep the window exactly at the centered gravity position.
        mParams.x = 0;
        mParams.y = 0;
        window.setAttributes(mParams);

        // 调整dialog背景大小
        if (fullWidth || dialogView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, with fullWidth set or in landscape, a 1080 px screen width sets the
            // content width to 540 px. Otherwise the layout's own width stays.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = DeviceUtils.getScreenWidth(dialogView.getContext()) / 2;
            contentView.setLayoutParams(layoutParams);
        }

        return this;
    }

    public NeedLoginDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public NeedLoginDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public NeedLoginDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Needs build first, since the button fields are null before it.
     */
    public NeedLoginDialog bindEvents(){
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
            if (listener != null) {
                // The dialog stays open, and the listener decides whether to dismiss it.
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
        // titleView exists only after build.
        titleView.setText(title);
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public interface  ButtonListener{
        void onButtonClick(int buttonId);
    }

}
