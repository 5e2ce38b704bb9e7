/*
 * Resets a password using a verification code. onAuthSuccess validates the code and new password,
 * shows progress through the AuthPresenter callback, then calls ResetPwdInteractor.resetPassword.
 * showError starts the view's resend countdown before asking the interactor for a new code.
 * hideLoading and showToast end an operation by releasing the progress display, and hideLoading
 * also closes the screen through start.
 */
package com.cyralin.eastfirst.business.login.presenter;

import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.login.AuthContract;
import com.cyralin.eastfirst.business.login.model.interactor.ResetPwdInteractor;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.network.NetworkUtils;

import java.util.regex.Pattern;

/**
 * 重置密码
 */

public class ResetPwdPresenter implements AuthContract.AuthView {

    private AuthContract.AuthPresenter view;

    private ResetPwdInteractor interactor;

    /**
     * Needs 6 to 12 characters, none of them whitespace or in the range U+4E00 to U+9FA5. With
     * Pattern.matches the whole string must fit. For example, "abc123" passes, while "abc 123"
     * (space) and "abc12" (five characters) fail.
     */
    private static final String PASSWORD_PATTERN = "[^\u4E00-\u9FA5\\s]{6,12}+";

    public ResetPwdPresenter(AuthContract.AuthPresenter presenter) {
        this.view = presenter;
        interactor = new ResetPwdInteractor(this);
    }

    @Override
    public void onAuthSuccess(String account, String code, String pwd) {
        // An empty code or password returns silently with no toast. The activity's confirm button
        // is also unclickable in that case.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd))
            return;
        if (!Pattern.matches(PASSWORD_PATTERN, pwd)) {
            CommonUtils.showToast("密码格式不正确");
            return;
        }
        if (NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            view.onRequestCode();
            interactor.resetPassword(account, code, pwd);
        } else {
            CommonUtils.showToast(CommonUtils.getString5(R.string.load_network_error_no_refresh));
        }
    }

    @Override
    public void showError(String account) {
        if (NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            // The view's stop is called before requestCode, so the countdown starts before the
            // request is sent.
            view.stop();
            interactor.requestCode(account);
        } else {
            CommonUtils.showToast(CommonUtils.getString5(R.string.load_network_error_no_refresh));
        }
    }

    @Override
    public void hideLoading() {
        // start runs before release. In the activity, start finishes the screen and release then
        // dismisses the progress dialog.
        view.start();
        view.release();
        CommonUtils.showToast("新密码设置成功");
    }

    @Override
    public void showToast(String msg) {
        view.release();
        CommonUtils.showToast(msg);
    }

}
