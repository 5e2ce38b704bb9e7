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
     * The login screen as LoginPresenter sees it: LoginPresenterView with the start, the loading
     * view and the error message of a password login.
     */
    interface LoginCallbackView extends LoginPresenterContract.LoginPresenterView {

        void onLoginStart();

        void showLoadingView();

        void hideLoadingView();

        void showError(String msg);
    }
}
