/*
 * Shows a full-screen text-entry dialog for live-stream comments, with a toggle that switches to
 * danmu mode. initView picks one of two input rows, wires the post, cancel and background clicks,
 * and attaches a text watcher that recolors the post button. show requests focus and the soft
 * keyboard only after the window is attached. dismiss hides the keyboard, clears the text and
 * notifies the listener. Sending, cancelling, showing and dismissing are reported through
 * InputListener, and the dialog does not dismiss itself after a send.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.eastlive.view.widge.ScreenHelper;
import com.cyralin.eastfirst.common.view.widget.EventPreImeRelativeLayout;
import com.cyralin.eastfirst.common.view.widget.dialog.CommentDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

public class DanmuInputDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private EditText inputEdit;
    private TextView postButton;
    /**
     * Chooses the second input row (et_comment_sec, tv_post_sec) in initView. It must be set
     * before initView runs, which is why the second constructor assigns it first.
     */
    private boolean secondLayout = false;
    private View extraView;
    /**
     * Controls both the showing of extraView in show and its hiding in dismiss. While this is
     * false, extraView is left untouched.
     */
    private boolean showExtraView = false;
    private InputListener inputListener;
    private ToggleButton danmuToggle;
    /**
     * Mirrors the toggle state. It decides whether the 35-character cap applies and which type is
     * passed to onSend.
     */
    private boolean danmuMode;

    /**
     * Uses the first input row, since secondLayout keeps its default false.
     */
    public DanmuInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public DanmuInputDialog(Context context, int themeResId, boolean secondLayout) {
        super(context, themeResId);
        this.context = context;
        this.secondLayout = secondLayout;
        initView();
    }

    @Override
    public void show() {
        if (extraView != null && showExtraView){
            extraView.setVisibility(View.VISIBLE);
        }
        // Posted to the decor view so the focus and keyboard request run after super.show below
        // has attached and shown the window, when the edit text can take focus.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if(null != inputEdit){
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();

                    // 显示输入法
                    InputMethodManager inputManager = (InputMethodManager) inputEdit
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, 0);
                }
            }
        });
        // onShow fires before the dialog is actually on screen.
        if(inputListener !=null)inputListener.onShow();
        super.show();
    }

    private boolean isKeyboardShowing(View decorView) {
        Rect r = new Rect();
        //获取屏幕的可用高度
        decorView.getWindowVisibleDisplayFrame(r);
        return r.bottom == ScreenHelper.getScreenHeight(context);

    }




    @Override
    public void dismiss() {
        // Any exception in these steps is printed and ends dismiss early, which skips the later
        // steps, including super.dismiss().
        try {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token, so the keyboard is hidden while the window is
            // still attached, before super.dismiss.
            if (imm !=null && getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if(extraView!=null && showExtraView)extraView.setVisibility(View.GONE);
            // Clearing the text also runs the text watcher, which puts the post button back into
            // its empty-text color.
            clearInput();
            if(inputListener !=null)inputListener.onDismiss();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(CommentDialog.OnClickListenerInterface onClickListenerInterface) {
    }

    private void initView() {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(context).inflate(R.layout.zhibo_danmu_input_dialog, null);
        setContentView(dialogView);
        ((EventPreImeRelativeLayout) dialogView).setEventPreImeRelativeLayoutListener(keyListener);
        // With the window at MATCH_PARENT below, layout_root covers the screen, so a tap outside
        // the input row dismisses the dialog.
        dialogView.findViewById(R.id.layout_root).setOnClickListener(this);
        if (secondLayout) {
            findViewById(R.id.layout_top).setVisibility(View.GONE);
            findViewById(R.id.layout_second).setVisibility(View.VISIBLE);
            inputEdit = (EditText) dialogView.findViewById(R.id.et_comment_sec);
            postButton = (TextView) dialogView.findViewById(R.id.tv_post_sec);
        } else {
            inputEdit = (EditText) dialogView.findViewById(R.id.et_comment);
            postButton = (TextView) dialogView.findViewById(R.id.tv_post);
        }
        // The toggle is looked up the same way in both layouts.
        danmuToggle = (ToggleButton) dialogView.findViewById(R.id.danmu_mode);
        postButton.setOnClickListener(this);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Zero decor padding plus MATCH_PARENT width and height make the dialog window fill the
        // screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        danmuToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When checked, the danmu hint is set; when unchecked, the default hint from
                // resources is set. Each change also reports a statistics event.
                danmuMode = isChecked;
                if (isChecked){
                    StatisticsReporter.report("256", null);
                    inputEdit.setHint("发送弹幕需1个东方豆");
                }else{
                    StatisticsReporter.report("257", null);
                    inputEdit.setHint(context.getString(R.string.say_something_1));
                }
            }
        });
        applyTheme();
        addTextWatcher();

    }

    /**
     * Returns whichever edit text initView picked for the chosen layout.
     */
    public EditText getEditText(){
        return inputEdit;
    }


    private void configureWindow() {
        float density = context.getResources().getDisplayMetrics().density;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 155 dp in pixels, truncated by the int cast; for example 310 px at density
        // 2.0.
        attributes.height = (int) (155.0F * density);
        window.setAttributes(attributes);
    }
    private void applyTheme() {
        if (AppConfig.nightMode) {
            postButton.setTextColor(Color.parseColor("#6a6a6a"));
            inputEdit.setTextColor(Color.parseColor("#6a6a6a"));
            inputEdit.setHintTextColor(Color.parseColor("#555555"));
        } else {
            postButton.setTextColor(Color.parseColor("#888888"));
            inputEdit.setTextColor(Color.parseColor("#333333"));
            inputEdit.setHintTextColor(Color.parseColor("#BABABA"));
        }
    }
    private void addTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters after trim, so whitespace-only input counts as empty; for
                // example "  ab " gives 2.
                int length = inputEdit.getText().toString().trim().length();
                // Going over 140 only shows a toast, once per text change, and the text is not
                // cut.
                if (length > 140) {
                    CommonUtils.showToast("字数超过上限");
                }
                // Non-empty text highlights the post button, and empty text restores the dimmer
                // color, each in a day and a night variant.
                if (length > 0) {
                    if (AppConfig.nightMode) {
                        postButton.setTextColor(Color.parseColor("#55aaec"));
                    } else {
                        postButton.setTextColor(Color.parseColor("#f44b50"));
                    }
                } else {
                    if (AppConfig.nightMode) {
                        postButton.setTextColor(Color.parseColor("#4889BB"));
                    } else {
                        postButton.setTextColor(Color.parseColor("#888888"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_root:
                dismiss();
                break;
            // Cancel only notifies the listener, which is left to close the dialog.
            case R.id.tv_cancel:
                if(inputListener!=null) {
                    inputListener.onCancel();
                }
                break;
            case R.id.tv_post:
            case R.id.tv_post_sec:
                // For example, with danmu mode on, 36 trimmed characters show the toast and
                // nothing is sent, while 35 are sent with type 1. With danmu mode off, the text is
                // sent with type 0 and no length check here.
                int length = inputEdit.getText().toString().trim().length();
                if (length > 0) {
                    if (danmuMode && length > 35) {
                        CommonUtils.showToast("字数不能超过35个字");

                    }else {
                        StatisticsReporter.report("252", null);
                        int type = danmuMode ? 1 : 0;
                        if(inputListener!=null){
                            inputListener.onSend(inputEdit.getText().toString().trim(), type);
                        }
                    }

                }else {
                    // Tapping post with empty text closes the dialog instead of sending.
                    dismissDelayed();
                }
                break;
        }
    }

    private void dismissDelayed() {
        // dismiss is handed to CommonUtils.runOnMainThread rather than called directly.
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    /**
     * Every key event the root layout passes here dismisses the dialog, and returning true reports
     * it as handled.
     */
    private EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener keyListener = new EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener() {
        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            dismiss();
            return true;
        }
    };

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Callbacks for the host. onShow runs before the window appears and onDismiss runs before
     * super.dismiss. onSend gets the trimmed text, with type 1 for danmu and 0 otherwise.
     */
    public interface InputListener{
        void onSend(String text, int type);
        void onCancel();
        void onShow();
        void onDismiss();
    }
}
