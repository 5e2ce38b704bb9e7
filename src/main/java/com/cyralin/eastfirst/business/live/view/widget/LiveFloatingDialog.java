/*
 * Shows a full-width, centered bottom-sheet style dialog with two labeled buttons and a close
 * icon, whose icons and labels depend on the login state and on night mode. Callers construct it,
 * call build() to inflate the layout and create the Dialog, and then chain the setters and call
 * show(). Every setter that touches dialog or the button layouts needs build() to have run first,
 * because those fields are assigned only there. Clicks anywhere on the root view dismiss the
 * dialog, and one shared listener handles both buttons.
 */
package com.cyralin.eastfirst.business.live.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

public class LiveFloatingDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private DismissListener dismissListener;
    private int bottomMargin;
    private ImageView firstImage;
    private TextView firstText;
    private ImageView secondImage;
    private TextView secondText;
    private ImageView closeImage;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout bottomLayout;
    private View.OnClickListener itemClickListener;

    /**
     * Keeps only the context, the bottom margin and the default display here; the display width is
     * read later in build() to size the view and the window.
     */
    public LiveFloatingDialog(Context context,int bottomMargin) {
        this.context = context;
        this.bottomMargin = bottomMargin;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Requires build() to have run, since it registers on dialog. The stored listener is read when
     * the dismiss happens, so a later call with another listener replaces the earlier one.
     */
    public LiveFloatingDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (LiveFloatingDialog.this.dismissListener!=null){
                    LiveFloatingDialog.this.dismissListener.onDismiss2();

                }
            }
        });
        return this;
    }


    /**
     * Inflates the layout, looks up the views, applies the margin and the login-dependent content,
     * and only then creates the Dialog and sets its window attributes.
     */
    public LiveFloatingDialog build() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_floating, null);
        // A tap on the root view, including the close icon if its click is not consumed by a
        // child, dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());
        firstImage = (ImageView) view.findViewById(R.id.iv_first);
        firstText = (TextView)view.findViewById(R.id.tv_first);
        secondImage = (ImageView) view.findViewById(R.id.iv_second);
        secondText = (TextView)view.findViewById(R.id.tv_second);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        firstLayout = (LinearLayout) view.findViewById(R.id.ll_first);
        secondLayout = (LinearLayout) view.findViewById(R.id.ll_second);
        bottomLayout = (LinearLayout)view.findViewById(R.id.ll_bottom);
        // The cast requires the parent of ll_bottom to be a LinearLayout, so that its params are
        // LinearLayout.LayoutParams; the bottomMargin given to the constructor becomes its bottom
        // margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        bottomLayout.setLayoutParams(layoutParams);

        // Must come after the findViewById calls, because it writes to the image and text fields
        // assigned just above.
        refreshLoginState();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // 获取Dialog布局参数设置属性
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Matches the window width to the screen width so the content is not limited by the
        // dialog's default width.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 根据登录状态设置各个按钮的图片和文本
     */
    private void refreshLoginState() {
        // Uses the full set of buttons only when the user is logged in and the stored LoginInfo is
        // non-null with authority. Both other cases, not logged in and logged in without
        // authority, fall through to applyDefaultState().
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        if (loginHelper.isLogin()){
            LoginInfo info = loginHelper.getLoginInfo(CommonUtils.getContext());
            if (info!=null&&info.isHasAuthority()){
                if (AppConfig.isNightMode){
                    firstImage.setImageResource(R.drawable.fab_i_want_to_live_night);
                    secondImage.setImageResource(R.drawable.fab_live_center_night);
                    closeImage.setImageResource(R.drawable.add_clopse_night);
                } else {
                    firstImage.setImageResource(R.drawable.fab_i_want_to_live);
                    secondImage.setImageResource(R.drawable.fab_live_center);
                    closeImage.setImageResource(R.drawable.add_clopse);
                }
                firstText.setText(CommonUtils.getString5(R.string.i_want_to_live));
                secondText.setText(CommonUtils.getString5(R.string.live_center));
            } else {
                applyDefaultState();
            }
        } else {
            applyDefaultState();
        }
    }

    /**
     * 未登录或无直播权限时显示的按钮
     */
    private void applyDefaultState() {
        // The close icon is the same as in the authorized state; only the two button images and
        // labels differ.
        if (AppConfig.isNightMode){
            firstImage.setImageResource(R.drawable.focus_on_the_host_night);
            secondImage.setImageResource(R.drawable.watch_the_record_night);
            closeImage.setImageResource(R.drawable.add_clopse_night);
        } else {
            firstImage.setImageResource(R.drawable.focus_on_the_host);
            secondImage.setImageResource(R.drawable.watch_the_record);
            closeImage.setImageResource(R.drawable.add_clopse);
        }
        firstText.setText(CommonUtils.getString5(R.string.live_guanzhu));
        secondText.setText(CommonUtils.getString5(R.string.live_history));
    }

    /**
     * Like setCanceledOnTouchOutside below, this writes straight to dialog and so needs build()
     * first.
     */
    public LiveFloatingDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public LiveFloatingDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Does nothing if build() has not been called yet.
     */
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

    public boolean isShowing() {
        // Reports false before build(), when no Dialog exists.
        return dialog == null ? false : dialog.isShowing();
    }

    public interface DismissListener{
        void onDismiss2();
    }

    /**
     * 设置两个按钮的点击监听器，必须在build()之后调用
     */
    public void setItemClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.itemClickListener = listener;
            firstLayout.setOnClickListener(this.itemClickListener);
            secondLayout.setOnClickListener(this.itemClickListener);
        }
    }
}
