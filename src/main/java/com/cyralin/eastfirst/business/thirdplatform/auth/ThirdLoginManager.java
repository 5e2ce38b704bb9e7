/*
 * Central entry for QQ, WeChat and Weibo login. login stores the caller's callback and activity,
 * then gives the chosen platform's manager an internal listener instead of the caller's callback.
 * On success that listener filters the nickname and submits the profile through one of two paths.
 * The share-login path can raise a dialog offering to bind to an already registered account. The
 * plain path submits directly. Errors pass straight to the caller. The constructor creates the
 * WeChat and QQ SDK handles, which other managers reuse through getWxApi and getTencent.
 */
package com.cyralin.eastfirst.business.thirdplatform.auth;

import android.app.Activity;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.callback.ShareLoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.data.ThirdLoginBinder;
import com.cyralin.eastfirst.business.thirdplatform.data.ThirdLoginSubmitter;
import com.cyralin.eastfirst.business.thirdplatform.data.WxLoginSubmitter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NicknameUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ThirdLoginManager {
    private static ThirdLoginManager instance;
    private IWXAPI wxApi;
    private Tencent tencent;

    private Activity activity;
    private LoginCallback callback;
    /**
     * Wraps the caller's callback for every platform. It reads the callback field at call time, so
     * a newer login call redirects the results of one still pending.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onError(int platform, int errorCode, String errorString) {
            callback.onError(platform, errorCode, errorString);
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            loginInfo.setNickname(NicknameUtils.filter(loginInfo.getNickname()));
            // With shareLoginEnabled, WxLoginSubmitter receives shareLoginListener for the
            // already-registered case. Otherwise ThirdLoginSubmitter sends the profile fields with
            // results going straight to callback.
            if (AppConstants.shareLoginEnabled) {
                WxLoginSubmitter wxLoginSubmitter = new WxLoginSubmitter();
                wxLoginSubmitter.submit(loginInfo, callback, shareLoginListener);
            } else {
                ThirdLoginSubmitter thirdLoginSubmitter = new ThirdLoginSubmitter();
                thirdLoginSubmitter.submit(loginInfo.getThirdLoginName(),
                        loginInfo.getPlatform(), loginInfo.getNickname(),
                        loginInfo.getFigureurl(), loginInfo.getSex(), loginInfo.getUnionid(),
                        callback);
            }
        }
    };

    /**
     * Invoked when the submitted account already exists. The dialog blocks both touch-outside and
     * back, so the user must choose one of its two buttons.
     */
    private ShareLoginCallback shareLoginListener = new ShareLoginCallback() {
        @Override
        public void onAccountExists(final LoginInfo userInfo, final LoginCallback costomLoginCallback) {

            ShareLoginTipDialog dialog = new ShareLoginTipDialog(activity);
            dialog.setMessage("本机已经注册过，继续登录将绑定到对应账户");
            dialog.setPostiveButton("确定");
            dialog.setNagativeButton("取消");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            ShareLoginTipDialog.OnDialogListener ondialogListener = new ShareLoginTipDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    // Confirm binds the third-party profile to the account of the currently stored
                    // login token.
                    LoginHelper loginHelpher = LoginHelper.getInstance(activity);
                    String token = loginHelpher.getToken();
                    ThirdLoginBinder thirdLoginBinder = new ThirdLoginBinder();
                    thirdLoginBinder.bind(userInfo.getPlatform(), token, userInfo, costomLoginCallback);
                }

                @Override
                public void OnCancel() {

                    // Cancel falls back to the same plain submission used when share login is off.
                    ThirdLoginSubmitter thirdLoginSubmitter = new ThirdLoginSubmitter();
                    thirdLoginSubmitter.submit(userInfo.getThirdLoginName(),
                            userInfo.getPlatform(), userInfo.getNickname(),
                            userInfo.getFigureurl(), userInfo.getSex
                                    (), userInfo.getUnionid(),
                            costomLoginCallback);
                }
            };

            dialog.setOnDialogListener(ondialogListener);
            dialog.show();
        }

    };

    /**
     * Negative codes passed as errorCode to onError by the platform managers.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_AUTH_FAILED = -2;
    public static final int ERROR_CANCEL = -3;

    /**
     * Runs once, on the first getInstance. It registers the WeChat app id on the handle that
     * WxLoginManager later uses to send its authorization request.
     */
    private ThirdLoginManager() {
        wxApi = WXAPIFactory.createWXAPI(CommonUtils.getContext(), null);
        wxApi.registerApp(ShareSdkConfig.wxAppId);
        tencent = Tencent.createInstance(ShareSdkConfig.qqAppId, CommonUtils.getContext());
    }

    public static ThirdLoginManager getInstance() {
        if (instance == null) {
            synchronized (ThirdLoginManager.class) {
                if (instance == null) {
                    instance = new ThirdLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * platform selects the manager: 3 is QQ, 4 is WeChat, 5 is Weibo. forceLogin reaches only
     * Weibo. Any other value starts nothing and never calls the callback.
     */
    public void login(Activity activity, int platform, boolean forceLogin, LoginCallback loginCallback) {
        this.callback = loginCallback;
        this.activity = activity;

        switch (platform) {
            case 3:
                QqLoginManager.getInstance().login(this.activity, this.loginListener);
                break;
            case 4:
                WxLoginManager.getInstance().login(this.loginListener);
                break;
            case 5:
                SinaLoginManager.getInstance().login(this.activity, forceLogin, this.loginListener);
                break;
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
