/*
 * Defines the password-login presenter and view interfaces: the presenter takes the account,
 * password, remember flag, code and error-code actions, and the view gets loading, messages,
 * errors, logout and success.
 */
package com.cyralin.eastfirst.business.login;

public interface LoginPresenterContract {
    interface LoginPresenter {
        void start();

        void release();

        void login(String account, String clearPassword);

        void setAccount(String account);

        void setRemember(boolean remember);

        void onRegister();

        void onForgotPassword();

        /**
         * Takes an integer error code; the view side receives codes through onError(int).
         */
        void handleErrorCode(int errorCode);

        void sendCode(String mobile);
    }

    interface LoginPresenterView {

        void setLoading(boolean isLoading);

        void showMessage(String message);

        void dismissLoading();

        void onError(int errorCode);

        void onLogout();

        void onLoginSuccess();
    }
}
