package com.cyralin.eastfirst.business.login.model.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.login.LoginContract;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.UserLoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号密码登录: posts the phone number and the password (md5) to the login server, keeps the
 * account it answers in LoginHelper (state 0 announces the login) and reports back to the
 * presenter: showLoading before the request, hideLoading after it, showToast with the server's
 * message when it refuses.
 */
public class LoginInteractor {

    private LoginContract.LoginView presenter;

    public LoginInteractor(LoginContract.LoginView presenter) {
        this.presenter = presenter;
    }

    /**
     * @param changeGold passed on by the caller; the password login itself does not use it
     */
    public void login(final String account, final String pwd, final boolean remember, boolean changeGold) {
        presenter.showLoading();
        RetrofitFactory.<ApiService>createService(ApiService.class)
                .postPasswordLogin(ApiUrls.loginWithPwdUrl, account, DeviceUtils.md5(pwd),
                        DeviceInfo.getImei(), "", DeviceInfo.getQid(), AppConfig.appTypeId,
                        DeviceInfo.getChannel(), DeviceInfo.getVersion(), DeviceInfo.getOs(),
                        DeviceInfo.getOsVersion(), DeviceInfo.getModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponseInfo>() {
                    @Override
                    public void onNext(LoginResponseInfo info) {
                        presenter.hideLoading();
                        if (!saveAccount(CommonUtils.getContext(), info, remember ? pwd : "", remember)) {
                            presenter.showToast(info == null || TextUtils.isEmpty(info.getMsg()) ? "登录失败" : info.getMsg());
                        } else {
                            UserLoginHelper.afterLogin(CommonUtils.getContext());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        presenter.hideLoading();
                        presenter.showToast("登录失败，请稍后重试");
                    }
                });
    }

    /**
     * Keeps the account of a stat-0 login answer in LoginHelper, signed in on the phone login
     * (usertype 1), and announces it with state 0. Any other answer keeps nothing (state 12).
     *
     * @return whether the account was kept
     */
    public static boolean saveAccount(Context context, LoginResponseInfo info, String password, boolean remember) {
        if (info == null || info.getStat() != 0 || info.getData() == null || info.getData().isEmpty()) {
            LoginHelper.getInstance(context).notifyState(context, 12);
            return false;
        }
        Map<Integer, LoginInfo> logins = new HashMap<Integer, LoginInfo>();
        String accid = "";
        String account = "";
        for (LoginResponseInfo.Record r : info.getData()) {
            accid = r.getAccid();
            if (!TextUtils.isEmpty(r.getOtheraccount())) {
                account = r.getOtheraccount();
            }
            LoginInfo login = new LoginInfo(info.getMsg(), r.getLoginname(), r.getNickname(), "", false,
                    r.getSex(), r.getEmail(), r.getFigureurl(), r.getUsertype() == 1 ? r.getLoginname() : "",
                    r.getAccid(), r.getUsertype(), null, r.getBinddate(), r.getToken());
            if (r.getUsertype() == 1) {
                login.setPassword(password);
                login.setRemPwd(remember);
            }
            login.setLogincnt(r.getLogincnt());
            login.setBinding(true);
            logins.put(r.getUsertype(), login);
        }
        AccountInfo accountInfo = new AccountInfo(logins, true, 1);
        accountInfo.setAccid(accid);
        accountInfo.setAccount(account);
        accountInfo.setNeedAutoLogin(true);
        accountInfo.setOnLine(true);
        LoginHelper.getInstance(context).saveLogin(context, accountInfo, 0);
        return true;
    }
}
