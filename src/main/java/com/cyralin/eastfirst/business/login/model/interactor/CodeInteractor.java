/*
 * Makes two login-server calls, each run on the IO scheduler and observed on the main thread so
 * the presenter can touch views. requestCode has to succeed before login has a code to send, but
 * this class does not track that order itself. Each call reports to the presenter on success, on a
 * refusal (with the server's message or a fixed text), and on a network error (with a retry text).
 */
package com.cyralin.eastfirst.business.login.model.interactor;

import android.text.TextUtils;

import com.cyralin.eastfirst.business.login.LoginPresenterContract;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.UserLoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证码登录: asks the login server to send an SMS code to a phone number, then logs in with the
 * number and the code. The account it answers is kept in LoginHelper (state 0 announces the
 * login). Back to the presenter: start() once a code is sent (the screen's resend countdown),
 * setRemember(false) when a login request ends (the progress goes away), sendCode(msg) with the
 * server's message when it refuses.
 */
public class CodeInteractor {

    /**
     * Set once in the constructor; every result below goes to it.
     */
    private LoginPresenterContract.LoginPresenter presenter;

    public CodeInteractor(LoginPresenterContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void requestCode(String phone) {
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postQuickLogin(AppConstants.URL_SEND_MESSAGE, phone, DeviceInfo.getImei(), "",
                        DeviceInfo.getQid(), AppConfig.appTypeId, DeviceInfo.getChannel(),
                        DeviceInfo.getVersion(), DeviceInfo.getOs(), DeviceInfo.getOsVersion(),
                        DeviceInfo.getModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuickLoginSmsInfo>() {
                    @Override
                    public void onNext(QuickLoginSmsInfo info) {
                        // stat 0 means the code was sent; a null body or any other stat reports
                        // the server's msg, or the fixed failure text when msg is empty, e.g. stat
                        // 2 with no msg.
                        if (info != null && info.getStat() == 0) {
                            presenter.start();
                        } else {
                            presenter.sendCode(info == null || TextUtils.isEmpty(info.getMsg()) ? "验证码发送失败" : info.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and decode failures get their own fixed text asking to try
                        // later.
                        presenter.sendCode("验证码发送失败，请稍后重试");
                    }
                });
    }

    /**
     * Sends the same device fields as requestCode, with the phone and the code the user received.
     */
    public void login(String phone, String code) {
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postLoginSms(AppConstants.URL_LOGIN_WITH_MESSAGE, phone, code, DeviceInfo.getImei(), "",
                        DeviceInfo.getQid(), AppConfig.appTypeId, DeviceInfo.getChannel(),
                        DeviceInfo.getVersion(), DeviceInfo.getOs(), DeviceInfo.getOsVersion(),
                        DeviceInfo.getModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponseInfo>() {
                    @Override
                    public void onNext(LoginResponseInfo info) {
                        // Called first in both onNext and onError, so the progress ends before any
                        // outcome is shown.
                        presenter.setRemember(false);
                        // saveAccount decides success, and a false return shows the server's msg
                        // or the fixed failure text. A code login stores an empty password with
                        // remember off.
                        if (!LoginInteractor.saveAccount(CommonUtils.getContext(), info, "", false)) {
                            presenter.sendCode(info == null || TextUtils.isEmpty(info.getMsg()) ? "登录失败" : info.getMsg());
                        } else {
                            // Runs only after the account is stored.
                            UserLoginHelper.afterLogin(CommonUtils.getContext());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        presenter.setRemember(false);
                        presenter.sendCode("登录失败，请稍后重试");
                    }
                });
    }
}
