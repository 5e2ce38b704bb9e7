/*
 * Fires one token login on the IO scheduler and hands the answer to LoginInteractor.saveAccount,
 * passing the stored password and remember flag so they survive the swap. Nothing reports back to
 * a caller, and onError and onCompleted do nothing, so a failed request leaves the stored account
 * as it was.
 */
package com.cyralin.eastfirst.business.login.data.request;

import android.content.Context;

import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.model.interactor.LoginInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 自动登录: signs the phone account in again with the token its last login was given; the account
 * the server answers replaces the stored one (with a new token), as a login does.
 */
public class AutoLoginRequest {

    /**
     * Sends the same device fields as the other login requests, along with the account and its
     * token.
     */
    public void autoLogin(String account, String autoLoginToken) {
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postTokenLogin(AppConstants.URL_LOGIN_WITH_TOKEN, account, autoLoginToken,
                        DeviceInfo.getImei(), "", DeviceInfo.getQid(), AppConfig.appTypeId,
                        DeviceInfo.getChannel(), DeviceInfo.getVersion(), DeviceInfo.getOs(),
                        DeviceInfo.getOsVersion(), DeviceInfo.getModel())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponseInfo>() {
                    @Override
                    public void onNext(LoginResponseInfo info) {
                        Context context = CommonUtils.getContext();
                        // Read before saving so its password and remember flag carry over; with no
                        // stored login they become "" and false.
                        LoginInfo old = LoginHelper.getInstance(context).getLoginInfo(context);
                        LoginInteractor.saveAccount(context, info, old == null ? "" : old.getPassword(),
                                old != null && old.isRemPwd());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
