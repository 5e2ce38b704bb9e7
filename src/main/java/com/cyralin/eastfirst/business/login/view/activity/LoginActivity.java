/*
 * Shows the phone-and-password form and the third-party platform grid, pre-filling the last phone
 * login from LoginHelper. The password login goes through LoginPresenter, which drives the button
 * and the progress dialog through the LoginCallbackView methods below. The screen does not close
 * on the presenter's answer: it observes MessageNotifier from onCreate to onDestroy, and only a
 * code-0 notice while LoginHelper reports a login makes update call onLoginSuccess, which sets the
 * result and finishes. Code login, register and a missing stored account all lead to
 * SmsVerifyActivity, told apart by the "type" extra.
 */
package com.cyralin.eastfirst.business.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.login.LoginContract;
import com.cyralin.eastfirst.business.login.presenter.LoginPresenter;
import com.cyralin.eastfirst.business.login.view.adapter.PlatformAdapter;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.thirdplatform.auth.QqLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录: phone number and password, through LoginPresenter, or a third-party account from the
 * platform grid (WeChat 4, QQ 3, Weibo 5, through ThirdLoginManager). Callers start it with or without
 * "from" / "login_log_from" / "extra" and often for a result; once LoginHelper announces the login
 * (state 0) it returns result 2 with "loginState" 1 and closes.
 */
public class LoginActivity extends BaseActivity
        implements View.OnClickListener, LoginContract.LoginCallbackView, Observer {

    /**
     * Result code set by onLoginSuccess, together with the extra "loginState" = 1.
     */
    public static final int RESULT_LOGIN = 2;

    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbRemember;
    private View tvLogin;

    private LoginPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText("登录");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        cbRemember = findViewById(R.id.cb_remember);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        List<Platform> platforms = new ArrayList<Platform>();
        platforms.add(new Platform(4, R.drawable.icon_login_wechat, "微信"));
        platforms.add(new Platform(3, R.drawable.icon_login_qq, "QQ"));
        platforms.add(new Platform(5, R.drawable.icon_login_sina, "微博"));
        PlatformAdapter platformAdapter = new PlatformAdapter(this, platforms);
        platformAdapter.setOnItemClickListener(this);
        ((GridView) findViewById(R.id.gv_third_login)).setAdapter(platformAdapter);

        // The last phone login is offered again, with its password when it was remembered.
        LoginInfo last = LoginHelper.getInstance(this).getLoginInfo(this);
        if (last != null && last.getPlatform() == 1) {
            etAccount.setText(last.getAccount());
            cbRemember.setChecked(last.isRemPwd());
            // Both must hold: a remembered login without a stored password leaves the password
            // field empty.
            if (last.isRemPwd() && last.getPassword() != null) {
                etPassword.setText(last.getPassword());
            }
        }
        presenter = new LoginPresenter(this);
        // Registered once everything is built; the matching deleteObserver in onDestroy stops the
        // notifier from calling this screen after it is gone.
        MessageNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removed first, so a login notice arriving during teardown no longer reaches update and
        // onLoginSuccess.
        MessageNotifier.getInstance().deleteObserver(this);
        // The dialog belongs to this activity's window, so it is dismissed before the activity is
        // destroyed.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The account is trimmed but the password is taken as typed, so spaces in it
                // count; the account is checked before the password, so only one hint shows.
                String account = etAccount.getText().toString().trim();
                String pwd = etPassword.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    CommonUtils.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(pwd)) {
                    CommonUtils.showToast("请输入密码");
                } else {
                    // Starts the password login on the presenter with the checkbox's remember
                    // flag; the outcome arrives later through the view callbacks below and the
                    // MessageNotifier notice.
                    presenter.onLoginSuccess(account, pwd, cbRemember.isChecked());
                }
                break;
            case R.id.tv_code_login:
                // SmsVerifyActivity serves several flows chosen by "type": 10 here for the code
                // login, 0 below for registering.
                startActivity(new Intent(this, SmsVerifyActivity.class).putExtra("type", 10));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, SmsVerifyActivity.class).putExtra("type", 0));
                break;
            case 3:
            case 4:
            case 5:
                // a platform cell of the grid: its id is the platform
                ThirdLoginManager.getInstance().login(this, view.getId(), false, thirdLoginCallback);
                break;
            case R.id.tv_forget_pwd:
                // The new password is set for the stored account; without one the code login is
                // the way in.
                if (LoginHelper.getInstance(this).getLoginInfo(this) != null) {
                    startActivity(new Intent(this, ResetPwdActivity.class));
                } else {
                    startActivity(new Intent(this, SmsVerifyActivity.class).putExtra("type", 10));
                }
                break;
            default:
                break;
        }
    }

    /** A third-party login that succeeds is announced (state 0) like any other. */
    private final LoginCallback thirdLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
        }

        @Override
        public void onError(int platform, int errorCode, String errorString) {
            // A cancelled authorization and any other failure get different texts; the platform
            // and errorString are not shown.
            showMessage(getString(errorCode == ThirdLoginManager.ERROR_CANCEL
                    ? R.string.authorize_cancle : R.string.authorize_fail));
        }
    };

    /** QQ answers its sign-in request here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to QqLoginManager, whatever its request code.
        QqLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both checks are needed: code 0 alone does not close the screen while LoginHelper has no
        // login, and notices with any other code are ignored.
        if (data instanceof NotifyMsgEntity && ((NotifyMsgEntity) data).getCode() == 0
                && LoginHelper.getInstance(this).isLogin()) {
            onLoginSuccess();
        }
    }

    @Override
    public void onLoginStart() {
        // The button stays disabled until hideLoadingView or onError enables it again, so a second
        // tap cannot start a second request meanwhile.
        tvLogin.setEnabled(false);
    }

    @Override
    public void showLoadingView() {
        setLoading(true);
    }

    @Override
    public void hideLoadingView() {
        setLoading(false);
        tvLogin.setEnabled(true);
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // The dialog is created on first use and reused afterwards, so showing it again does
            // not stack dialogs.
            if (progressDialog == null) {
                progressDialog = WProgressDialogWithNoBg.createDialog(this);
            }
            progressDialog.show();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showToast(message);
    }

    @Override
    public void dismissLoading() {
        // Null until setLoading(true) first ran, so dismissing before any loading does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(int errorCode) {
        tvLogin.setEnabled(true);
    }

    @Override
    public void onLogout() {
        // Only the password is cleared; the account stays in its field.
        etPassword.setText("");
    }

    @Override
    public void onLoginSuccess() {
        // Callers started for a result get RESULT_LOGIN with "loginState" 1; a caller that did not
        // ask for one just sees the screen close.
        Intent data = new Intent();
        data.putExtra("loginState", 1);
        setResult(RESULT_LOGIN, data);
        finish();
    }
}
