/*
 * Defines the view and presenter interfaces of an authorization screen: the presenter drives
 * start, stop, code requests and release, and the view reports errors, toasts, loading and
 * success.
 */
package com.cyralin.eastfirst.business.login;

public interface AuthContract {
    interface AuthView {
        void showError(String msg);

        void showToast(String message);

        void hideLoading();

        void onAuthSuccess(String loginName, String openId, String loginType);
    }

    interface AuthPresenter {
        void start();

        void stop();

        void onRequestCode();

        void release();
    }
}
