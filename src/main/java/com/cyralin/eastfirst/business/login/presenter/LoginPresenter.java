/*
 * Handles account-and-password login for a LoginCallbackView. onLoginSuccess checks the network,
 * tells the view that login has started, then passes the credentials to a LoginInteractor built
 * with this presenter. The remaining methods relay loading and error display: showError shows a
 * toast itself, while showToast routes the message to the view's showError.
 */
package com.cyralin.eastfirst.business.login.presenter;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.login.LoginContract;
import com.cyralin.eastfirst.business.login.model.interactor.LoginInteractor;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.network.NetworkUtils;

/**
 * 登录presenter
 */

public class LoginPresenter implements LoginContract.LoginView {

    private LoginContract.LoginCallbackView view;

    private LoginInteractor interactor;

    public LoginPresenter(LoginContract.LoginCallbackView view) {
        this.view = view;
        interactor = new LoginInteractor(this);
    }

    @Override
    public void onLoginSuccess(String account, String pwd, boolean isRemember) {
        if (NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            view.onLoginStart();
            // The caller's remember flag goes through as the third argument. The fourth argument
            // is always false from here.
            interactor.login(account, pwd, isRemember, false);
        } else {
            CommonUtils.showToast(CommonUtils.getString5(R.string.load_network_error_no_refresh));
        }
    }

    @Override
    public void showError(String msg) {
        CommonUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        view.showLoadingView();
    }

    @Override
    public void hideLoading() {
        view.hideLoadingView();
    }

    /**
     *
     * @param msg 错误信息
     */
    @Override
    public void showToast(String msg){
       // Routes the message to the view instead of showing a toast directly, unlike showError
       // above.
       view.showError(msg);
    }
}
