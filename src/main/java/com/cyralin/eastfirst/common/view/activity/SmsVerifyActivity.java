package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.business.login.LoginPresenterContract;
import com.cyralin.eastfirst.business.login.presenter.CodePresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.hktoutiao.toutiao.R;

import java.util.Observable;
import java.util.Observer;

/**
 * The phone verification screen: a phone number and the SMS code sent to it, through
 * CodePresenter. The red bag (type 8, "from_red_bag"), the register bonus (type 0) and
 * NewsNavigator (type 10, for a result) open it. Once LoginHelper announces the login (state 0)
 * it returns RESULT_OK and closes.
 */
public class SmsVerifyActivity extends BaseActivity
        implements View.OnClickListener, LoginPresenterContract.LoginPresenterView, Observer {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;

    private CodePresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        int type = getIntent().getIntExtra("type", 0);
        boolean fromRedBag = getIntent().getBooleanExtra("from_red_bag", false);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText(type == 8 || fromRedBag ? "绑定手机号" : "手机验证码登录");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        presenter = new CodePresenter(this);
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
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_get_code:
                presenter.setAccount(phone);
                break;
            case R.id.tv_login:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    CommonUtils.showToast("请输入验证码");
                } else {
                    presenter.login(phone, code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity && ((NotifyMsgEntity) data).getCode() == 0
                && LoginHelper.getInstance(this).isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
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
        tvGetCode.setClickable(false);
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
