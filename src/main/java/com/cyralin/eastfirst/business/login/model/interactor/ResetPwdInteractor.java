/*
 * Runs the two steps of a password reset, each as a request on an io thread whose answer is
 * handled on the main thread, so the presenter is only called there. requestCode asks for the SMS
 * code; resetPassword then sends the account, the code the user typed and the md5 of the new
 * password, and the two calls share no state.
 */
package com.cyralin.eastfirst.business.login.model.interactor;

import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.login.AuthContract;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.business.login.bean.ResetPwdInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 重置密码: asks the server for an SMS code to the account's phone, then sets the new password
 * (md5) with it. Back to the presenter: hideLoading() when the password is set, showToast(msg)
 * when a request is refused or fails.
 */
public class ResetPwdInteractor {

    private AuthContract.AuthView presenter;

    public ResetPwdInteractor(AuthContract.AuthView presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing is shown while the code is on its way, and a stat-0 answer stays silent: only a
     * refusal or an error reaches the presenter.
     */
    public void requestCode(String account) {
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postQuickLogin(AppConstants.URL_CHANGE_PWD_GET_SMS, account, DeviceInfo.getImei(), "",
                        DeviceInfo.getQid(), AppConfig.appTypeId, DeviceInfo.getChannel(),
                        DeviceInfo.getVersion(), DeviceInfo.getOs(), DeviceInfo.getOsVersion(),
                        DeviceInfo.getModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuickLoginSmsInfo>() {
                    @Override
                    public void onNext(QuickLoginSmsInfo info) {
                        // A null answer counts as a refusal; the server's msg is shown when
                        // present, else the fixed text.
                        if (info == null || info.getStat() != 0) {
                            presenter.showToast(info == null || TextUtils.isEmpty(info.getMsg()) ? "验证码发送失败" : info.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Network and parsing failures land here rather than in onNext, so they get
                    // the retry hint instead of the server's message.
                    @Override
                    public void onError(Throwable e) {
                        presenter.showToast("验证码发送失败，请稍后重试");
                    }
                });
    }

    /**
     * The password is hashed with DeviceUtils.md5 before it is sent, the same hash LoginInteractor
     * sends for the password login.
     */
    public void resetPassword(String account, String code, String pwd) {
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postResetPwd(AppConstants.URL_CHANGE_PWD_UPDATE, account, code, DeviceUtils.md5(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResetPwdInfo>() {
                    @Override
                    public void onNext(ResetPwdInfo info) {
                        // hideLoading is the presenter's only sign of success; a null answer or
                        // any stat other than 0 takes the refusal branch.
                        if (info != null && info.getStat() == 0) {
                            presenter.hideLoading();
                        } else {
                            presenter.showToast(info == null || TextUtils.isEmpty(info.getMsg()) ? "密码设置失败" : info.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        presenter.showToast("密码设置失败，请稍后重试");
                    }
                });
    }
}
