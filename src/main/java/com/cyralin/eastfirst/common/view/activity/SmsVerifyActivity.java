/*
 * Verifies a phone number by SMS code. Depending on the int extra "type", it registers a new
 * account (0), binds the number to the current account (8), or signs in through CodePresenter (any
 * other value). onClick routes both buttons by type: the register and bind branches call their
 * helpers directly, while the sign-in branch goes through the presenter, which reports back
 * through the LoginPresenterView methods at the bottom. The activity also observes MessageNotifier
 * and closes with RESULT_OK when a code-0 notification arrives while LoginHelper reports a login.
 * onDestroy removes the observer, cancels the timer and releases the presenter.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.login.LoginPresenterContract;
import com.cyralin.eastfirst.business.login.presenter.CodePresenter;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.CheckCodeHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.PhoneRegisterChecker;
import com.cyralin.eastfirst.common.domain.interactor.helper.RegisterHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ThirdPartyBindingHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequest;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequestCallback;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone verification screen: a phone number and the SMS code sent to it. The register bonus
 * and the login screen's register link (type 0) register a new number (PhoneRegisterChecker,
 * the code of make/code_s, RegisterHelper with a password and nickname) and go back to the login
 * screen; the red bag (type 8, "from_red_bag") binds the number to the signed-in account
 * (CheckCodeHelper, ThirdPartyBindingHelper, bind type 8); the login screen and NewsNavigator
 * (type 10, for a result) sign in with the code through CodePresenter. Once LoginHelper announces
 * the login (state 0) it returns RESULT_OK and closes.
 */
public class SmsVerifyActivity extends BaseActivity
        implements View.OnClickListener, LoginPresenterContract.LoginPresenterView, Observer {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etNickname;
    private TextView tvGetCode;
    /**
     * Read once in onCreate, defaulting to 0. Every branch in onClick depends on it, and sendCode
     * sends it as the code's type parameter.
     */
    private int type;

    private CodePresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * At most one countdown runs at a time. A new one cancels the previous one, and onDestroy
     * cancels it so no tick arrives after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        type = getIntent().getIntExtra("type", 0);
        boolean fromRedBag = getIntent().getBooleanExtra("from_red_bag", false);
        TitleBar titleBar = findViewById(R.id.titleBar);
        // from_red_bag changes only the title. The flow is still chosen by type, so a caller that
        // sets from_red_bag must also pass type 8 to get the bind branch.
        titleBar.setTitelText(type == 8 || fromRedBag ? "绑定手机号" : type == 0 ? "注册" : "手机验证码登录");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPassword = findViewById(R.id.et_password);
        etNickname = findViewById(R.id.et_nickname);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        // Password and nickname are shown only for registration. register reads them; the other
        // branches ignore them.
        if (type == 0) {
            etPassword.setVisibility(View.VISIBLE);
            etNickname.setVisibility(View.VISIBLE);
        }
        presenter = new CodePresenter(this);
        // Paired with deleteObserver in onDestroy. Without that removal, the shared notifier would
        // keep a reference to this activity after it closes.
        MessageNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        MessageNotifier.getInstance().deleteObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        presenter.release();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Read once, before the switch, and used by both buttons.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (!NumberUtils.isMobileNumber(phone)) {
                    presenter.setAccount(phone); // setAccount's word for an empty or malformed number; it sends nothing
                } else if (type == 0) {
                    checkUnregistered(phone);
                } else if (type == 8) {
                    sendCode(phone);
                } else {
                    presenter.setAccount(phone);
                }
                break;
            case R.id.tv_login:
                String code = etCode.getText().toString().trim();
                // Only emptiness is checked here; the number's format is not validated again
                // before register, bind or login.
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    CommonUtils.showToast("请输入验证码");
                } else if (type == 0) {
                    register(phone, code);
                } else if (type == 8) {
                    bindPhone(phone, code);
                } else {
                    presenter.login(phone, code);
                }
                break;
            default:
                break;
        }
    }

    /** A new number only: a number with an account is told so and gets no code. */
    private void checkUnregistered(final String phone) {
        new PhoneRegisterChecker().checkPhoneRegistered(this, phone,
                new com.cyralin.eastfirst.common.data.remote.DataCallback<Object>() {
                    @Override
                    public void onResult(Object state) {
                        // Any state other than these two is ignored, and no code is sent.
                        if (state == PhoneRegisterChecker.RegisterState.UNREGISTER) {
                            sendCode(phone);
                        } else if (state == PhoneRegisterChecker.RegisterState.REGISTERED) {
                            showMessage("该手机号已注册");
                        }
                    }
                });
    }

    /** The code for registering (type 0) or binding (type 8) the number. */
    private void sendCode(String phone) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", phone));
        // type goes out as the purpose of the code, so only 0 or 8 reach this call. Binding later
        // checks the code with the same purpose "8".
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        new SimpleHttpRequest(this, ApiUrls.makeCodeUrl, params).send(
                new SimpleHttpRequestCallback(getApplicationContext(), null) {
                    @Override
                    public void handleResponse(JSONObject json) throws JSONException {
                        // A true status starts the 60-second resend countdown through onError. A
                        // missing "status" key makes getBoolean throw JSONException, which this
                        // method passes on to its caller.
                        if (json.getBoolean("status")) {
                            onError(60);
                        } else {
                            showMessage("验证码发送失败");
                        }
                    }
                });
    }

    private void register(String phone, String code) {
        // The password is not trimmed, so spaces stay part of it and only an empty password is
        // rejected. The nickname is trimmed and may be empty.
        String password = etPassword.getText().toString();
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码");
            return;
        }
        new RegisterHelper().requestRegister(this, phone, code, 0, nickname, password, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                // The helper's message is shown before the login screen opens.
                showMessage(msg);
                // the login screen offers the new number
                startActivity(new Intent(SmsVerifyActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                // The exception's message is shown as is.
                showMessage(e.getMessage());
            }
        });
    }

    private void bindPhone(final String phone, String code) {
        // The code is checked with purpose "8", matching the type it was requested with. The bind
        // request runs only after the server accepts the code.
        new CheckCodeHelper().checkCode(this, phone, "8", code, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginHelper helper = LoginHelper.getInstance(SmsVerifyActivity.this);
                // current is used without a null check, so this branch relies on a signed-in
                // account. Its nickname, avatar and sex are sent along with the phone number.
                LoginInfo current = helper.getLoginInfo(SmsVerifyActivity.this);
                new ThirdPartyBindingHelper().bindThirdParty(SmsVerifyActivity.this, helper.getAccid(), phone, 1,
                        current.getNickname(), current.getFigureurl(), current.getSex(), "", "", "",
                        new DataCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                showMessage("绑定成功");
                                // Tells the caller that the number is now bound.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                showMessage("绑定失败");
                            }
                        }, 8);
            }

            @Override
            public void onFailure() {
                // Any failure of the code check is reported as a wrong code.
                showMessage("验证码错误");
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both conditions are needed: a code-0 notification does not close the screen unless
        // LoginHelper also reports a login.
        if (data instanceof NotifyMsgEntity && ((NotifyMsgEntity) data).getCode() == 0
                && LoginHelper.getInstance(this).isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // The dialog is created once, on first use, and reused by later calls.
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
        // Does nothing if the dialog was never created, which lets onDestroy call this
        // unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A code was sent: the get-code button waits the given seconds before it can send another.
     */
    @Override
    public void onError(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The button stays disabled for the whole countdown, and onFinish turns it back on.
        tvGetCode.setClickable(false);
        // The multiplication is done in long. A value of 60 shows a label counting down from about
        // 60秒重试 once a second; integer division floors, so 59999 ms shows 59. "重新获取" appears when
        // the countdown ends.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                tvGetCode.setText((l / 1000) + "秒重试");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("重新获取");
                tvGetCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * A new code is on its way (or the screen closes): the old one is cleared.
     */
    @Override
    public void onLogout() {
        etCode.setText("");
    }

    /**
     * The login request goes out: the progress shows until the presenter takes it away.
     */
    @Override
    public void onLoginSuccess() {
        setLoading(true);
    }
}
