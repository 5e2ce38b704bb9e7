/*
 * Screen for setting a new password with a verification code for the stored account. onCreate
 * applies the day or night theme, binds the views, then loads the saved LoginInfo. A
 * ResetPwdPresenter is created, and a first code requested, only if that info exists; otherwise
 * every click is ignored. As the presenter's callback, stop starts the resend countdown,
 * onRequestCode and release show and hide a progress dialog, and start finishes the screen.
 */
package com.cyralin.eastfirst.business.login.view.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.login.AuthContract;
import com.cyralin.eastfirst.business.login.presenter.ResetPwdPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.DrawableUtils;

public class ResetPwdActivity extends BaseActivity
        implements View.OnClickListener, AuthContract.AuthPresenter {

    private TitleBar titleBar;

    private TextView tvConfirm;

    private TextView tvGetCode;

    private EditText etCode;

    private EditText etPwd;

    private View line;


    /**
     * Set only in loadAccount from the stored login info.
     */
    private String account;

    /**
     * Stays null when no login info is stored; onClick checks this before use.
     */
    private ResetPwdPresenter presenter;

    /**
     * Created on the first onRequestCode and reused afterwards.
     */
    private WProgressDialogWithNoBg progressDialog;

    /**
     * Runs 60 seconds with a tick each second, and onTick shows the remaining whole seconds. For
     * example, 59999 ms left gives 59999 / 1000 = 59. Started by stop, which also disables the
     * button; only onFinish makes it clickable again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            tvGetCode.setText((l / 1000) + "秒重试");
            if (AppConfig.isNightMode) {
                tvGetCode.setTextColor(getResources().getColor(R.color.color_3));
            } else {
                tvGetCode.setTextColor(getResources().getColor(R.color.color_7));
            }
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重新获取");
            if (AppConfig.isNightMode) {
                tvGetCode.setTextColor(getResources().getColor(R.color.main_blue_night));
            } else {
                tvGetCode.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            tvGetCode.setClickable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout uses it.
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_reset_pwd);
        initTitleBar();
        initViews();
        initColors();
        // Called once before the watchers are added, so the button's first look matches the
        // fields' contents.
        updateConfirmButton();
        addTextWatchers();
        // Runs last because it can reach stop, which needs tvGetCode to be bound and the timer to
        // exist.
        loadAccount();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText("修改密码");
        titleBar.showBottomDivider(true);
        // The second left button is shown only when more than two activities are on the stack.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tv_confirm);
        tvGetCode = findViewById(R.id.tv_get_code);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        line = findViewById(R.id.line);
        tvConfirm.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    private void initColors() {
        if (AppConfig.isNightMode) {
            etCode.setHintTextColor(getResources().getColor(R.color.color_3)); // 验证码
            etPwd.setHintTextColor(getResources().getColor(R.color.color_3)); // 密码
            line.setBackgroundColor(getResources().getColor(R.color.common_line_night));
        } else {
            etCode.setHintTextColor(getResources().getColor(R.color.color_7)); // 验证码
            etPwd.setHintTextColor(getResources().getColor(R.color.color_7)); // 密码
            line.setBackgroundColor(getResources().getColor(R.color.common_line_day));
        }
    }

    private void updateConfirmButton() {
        // If either field is empty, the button gets the dimmed style and stops taking clicks. If
        // both are filled, it gets the active style. The corner value 20 is the same in all four
        // branches.
        if (TextUtils.isEmpty(etCode.getText().toString())
                || TextUtils.isEmpty(etPwd.getText().toString())) {
            if (AppConfig.isNightMode) {
                GradientDrawable drawable = DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_292929), 20);
                DrawableUtils.setBackground(tvConfirm, drawable);
                tvConfirm.setTextColor(getResources().getColor(R.color.color_2));
            } else {
                GradientDrawable drawable = DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_f77a7d), 20);
                DrawableUtils.setBackground(tvConfirm, drawable);
                tvConfirm.setTextColor(getResources().getColor(R.color.white));
            }
            tvConfirm.setClickable(false);
        } else {
            if (AppConfig.isNightMode) {
                GradientDrawable drawable = DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_1), 20);
                DrawableUtils.setBackground(tvConfirm, drawable);
                tvConfirm.setTextColor(getResources().getColor(R.color.color_5));
            } else {
                GradientDrawable drawable = DrawableUtils.createGradientDrawable(getResources().getColor(R.color.main_red_day), 20);
                DrawableUtils.setBackground(tvConfirm, drawable);
                tvConfirm.setTextColor(getResources().getColor(R.color.white));
            }
            tvConfirm.setClickable(true);
        }
    }

    /**
     * Both watchers rerun updateConfirmButton after every edit, so the button state follows each
     * keystroke in either field.
     */
    private void addTextWatchers() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });

    }


    private void loadAccount() {
        LoginInfo loginInfo = LoginHelper.getInstance(this).getLoginInfo(this);
        if (loginInfo != null) {
            account = loginInfo.getAccount();
            presenter = new ResetPwdPresenter(this);
            // Requests a code as soon as the screen opens, which through the presenter also starts
            // the countdown.
            presenter.showError(account);
        }
    }

    @Override
    public void onClick(View view) {
        // Without stored login info no presenter exists, so both buttons do nothing.
        if (presenter == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get_code:
                presenter.showError(account);
                break;
            case R.id.tv_confirm:
                presenter.onAuthSuccess(account, etCode.getText().toString(), etPwd.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        // tvGetCode stops taking clicks until the timer's onFinish makes it clickable again.
        countDownTimer.start();
        tvGetCode.setClickable(false);
    }

    @Override
    public void start() {
        // The presenter's hideLoading calls this before release and its toast.
        finish();
    }

    @Override
    public void onRequestCode() {
        if (progressDialog == null)
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        progressDialog.show();
    }

    @Override
    public void release() {
        // Does nothing if no dialog was ever created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its callbacks no longer update this activity's views after
        // destruction.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
