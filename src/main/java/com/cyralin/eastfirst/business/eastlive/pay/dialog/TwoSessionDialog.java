/*
 * Builds and shows a centered dialog with a title, a close icon and two buttons. The constructor
 * reads the default display. build() must run before show(); it inflates the layout, sizes and
 * centers the window, makes it cancelable, and binds one shared click listener. dismiss() drops
 * the dialog, so showing it again needs another build(). The top button only calls the action
 * listener. The close icon and the bottom button dismiss, and the bottom button also opens the
 * feedback page.
 */
package com.cyralin.eastfirst.business.eastlive.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;

public class TwoSessionDialog {

    public interface TwoSessionDialogListener {
        void onTopButtonClick();
    }

    private Context context;
    private Dialog dialog;
    /**
     * Used only in build() to give the content at least the full display width.
     */
    private Display display;

    private TextView titleView;
    private Button topButton;
    private Button bottomButton;
    private ImageView closeButton;

    private TwoSessionDialogListener actionListener;

    public TwoSessionDialog(Context context) {
        this.context = context;
        //获取Window管理器
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取默认显示屏
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh view and replaces the dialog field. This is how the same instance
     * can be shown again after dismiss().
     */
    public TwoSessionDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.two_session_dialog, null);

        closeButton = (ImageView) view.findViewById(R.id.image_close);
        titleView = (TextView) view.findViewById(R.id.text_title);
        topButton = (Button) view.findViewById(R.id.button_top);
        bottomButton = (Button) view.findViewById(R.id.button_bottom);

        View contentGroup = view.findViewById(R.id.lin_content);

        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Centered with zero x/y offsets, so the dialog sits in the middle of the screen.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        int orientation = view.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = contentGroup.getLayoutParams();
            // In landscape, the content is half the screen width. For example, a width of 1920
            // gives 960.
            params.width = DeviceUtils.getScreenWidth(view.getContext()) / 2;
            contentGroup.setLayoutParams(params);
        }

        // These helpers use the dialog field, so they may only run after the Dialog is created
        // above.
        applyCancelable(true);
        applyCanceledOnTouchOutside(true);

        bindClickListeners();

        return this;
    }

    private TwoSessionDialog applyCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    private TwoSessionDialog applyCanceledOnTouchOutside(boolean isTouchCancel) {
        dialog.setCanceledOnTouchOutside(isTouchCancel);
        return this;
    }

    private TwoSessionDialog bindClickListeners() {
        // clickListener is a field initializer, so it is already set when build() runs after the
        // constructor.
        closeButton.setOnClickListener(clickListener);

        topButton.setOnClickListener(clickListener);
        bottomButton.setOnClickListener(clickListener);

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
            // Setting the field to null makes later show() and dismiss() calls do nothing until
            // build() runs again.
            dialog = null;
        }
    }

    public void setActionListener(TwoSessionDialogListener listener) {
        this.actionListener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_close:
                    dismiss();
                    break;
                case R.id.button_top:
                    // The dialog stays open here; closing it is left to the action listener.
                    if (actionListener != null) {
                        actionListener.onTopButtonClick();
                    }
                    break;
                case R.id.button_bottom:
                    dismiss();
                    // 打开反馈页
                    Intent intent = new Intent(context, OfflineFeedbackActivity.class);
                    intent.putExtra("from_type", "type_dfd_charge");
                    context.startActivity(intent);
                    break;
            }
        }
    };
}
