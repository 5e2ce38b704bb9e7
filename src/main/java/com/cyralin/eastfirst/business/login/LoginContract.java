package com.cyralin.eastfirst.business.login;

public interface LoginContract {
    interface LoginView {
        void showLoading();

        void hideLoading();

        void showError(String msg);

        void showToast(String message);

        void onLoginSuccess(String userName, String access_token, boolean changeGold);
    }

    /**
     * Declares no members of its own. It is LoginPresenterView under another name.
     */
    interface LoginCallbackView extends LoginPresenterContract.LoginPresenterView {

    }
}
