/*
 * Shows a dialog asking whether to leave a live broadcast, with a title, a message and confirm and
 * cancel buttons. The constructor inflates the layout, looks up the views and styles them for day
 * or night mode. It also sizes the window and wires the buttons, so the dialog is ready once
 * constructed. Each button reports a statistics event, dismisses the dialog and then tells the
 * optional ExitDialogListener which choice was made.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

public class ExitPublishDialog extends Dialog {

    private Context context;
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private Button loginButton;
    private Button cancelButton;
    private ExitDialogListener listener;

    public ExitPublishDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_liveplay_exitpublish, null);
        setContentView(contentView);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_context);
        loginButton = (Button) findViewById(R.id.tv_login);
        cancelButton = (Button) findViewById(R.id.tv_cancel);

        // Must follow the findViewById calls above, because updateTheme styles titleView and
        // loginButton. The night flag is read only here, so switching modes after construction
        // does not restyle an existing dialog.
        updateTheme();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bindClicks();
    }

    /**
     * Shows the dialog, then picks the message from the count. Above 1, the message names the
     * number; for example, 5 gives a message about 5 viewers. A count of 1, 0 or a negative number
     * gives a generic message instead. Either way, any text set earlier with setMessage is
     * replaced.
     */
    public void showViewerTips(int viewerCount) {
        super.show();
        if (viewerCount > 1) {
            messageView.setText("有" + viewerCount + "位观众正在观看你的直播，确定要退出直播吗");
        } else {
            messageView.setText("一大波观众正在赶来直播的路上，你真的要退出直播了吗？");
        }
    }

    private void updateTheme() {
        if (AppConfig.isNightMode) {
            contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_fontsizediglog_night));
            titleView.setTextColor(CommonUtils.getColor3(R.color.blue_night_dark));
            loginButton.setBackgroundResource(R.drawable.bg_dialog_login_sharp_night);
        } else {
            contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_fontsizediglog_day));
            titleView.setTextColor(CommonUtils.getColor3(R.color.main_red_day));
            loginButton.setBackgroundResource(R.drawable.bg_dialog_login_sharp);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoginText(String text) {
        loginButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    private void bindClicks() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports before dismissing and notifying; the cancel handler below dismisses
                // first and then reports.
                StatisticsReporter.report("185", null);
                dismiss();
                // Without a listener, the tap only reports and closes.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                StatisticsReporter.report("186", null);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * onConfirm follows a tap on the login button and onCancel a tap on the cancel button.
     */
    public interface ExitDialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
