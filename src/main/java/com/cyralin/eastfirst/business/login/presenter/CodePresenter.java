/*
 * Drives login by phone number and verification code. Calls that need the network check their
 * input and connectivity first, then hand the work to a CodeInteractor that was built with this
 * presenter. The other calls forward directly to the LoginPresenterView. Messages for the user are
 * shown as toasts through CommonUtils, not through the view.
 */
package com.cyralin.eastfirst.business.login.presenter;

import com.cyralin.common.util.format.NumberUtils;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.login.LoginPresenterContract;
import com.cyralin.eastfirst.business.login.model.interactor.CodeInteractor;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.network.NetworkUtils;

/**
 * 验证码登录
 */

public class CodePresenter implements LoginPresenterContract.LoginPresenter {

    private LoginPresenterContract.LoginPresenterView view;

    /**
     * Created in the constructor with this presenter passed in, so it exists for the presenter's
     * whole life.
     */
    private CodeInteractor interactor;

    public CodePresenter(LoginPresenterContract.LoginPresenterView view) {
        this.view = view;
        interactor = new CodeInteractor(this);
    }

    @Override
    public void setAccount(String phone) {
        // Checks run in order: empty input first, then the mobile-number format, then the network.
        // Each failure shows its own toast and stops before any code request is made.
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast("请输入手机号码");
        } else if (!NumberUtils.isMobileNumber(phone)) {
            CommonUtils.showToast("手机号码不合法,请重新填写");
        } else {
            if (NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
                interactor.requestCode(phone);
            } else {
                CommonUtils.showToast(CommonUtils.getString5(R.string.load_network_error_no_refresh));
            }
        }
    }

    @Override
    public void login(String phone, String code) {
        // view.onLoginSuccess is called before interactor.login starts. Without a network, neither
        // call happens and only the toast is shown.
        if (NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            view.onLoginSuccess();
            interactor.login(phone, code);
        } else {
            CommonUtils.showToast(CommonUtils.getString5(R.string.load_network_error_no_refresh));
        }
    }

    @Override
    public void start() {
        view.onLogout();
        // Passes the fixed value 60 on through handleErrorCode, so the view's onError receives 60
        // right after onLogout.
        handleErrorCode(60);
    }

    @Override
    public void onRegister() {
        view.onLogout();
    }

    @Override
    public void setRemember(boolean isRemember) {
        // Forwards the flag unchanged to view.setLoading.
        view.setLoading(isRemember);
    }

    @Override
    public void handleErrorCode(int code) {
        view.onError(code);
    }

    @Override
    public void sendCode(String msg) {
        CommonUtils.showToast(msg);
    }

    @Override
    public void onForgotPassword() {
        // Dismisses the loading state first, then calls onLogout.
        view.dismissLoading();
        view.onLogout();
    }

    @Override
    public void release() {
        view.onLogout();
    }

}
