/*
 * Starts WeChat sign-in by sending an authorization request through the shared WeChat handle, then
 * fetches the user profile with a token read from storage. login stores the callback and sets
 * authType to 1. fetchUserInfo rereads the stored platform-4 token, so it must run after that
 * token has been saved. Both fetchUserInfo and onAuthResult report to the callback from the latest
 * login.
 */
package com.cyralin.eastfirst.business.thirdplatform.auth;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.data.WxUserInfoFetcher;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxLoginManager {
    private static WxLoginManager instance;
    private Context context;
    private Oauth2AccessToken accessToken;
    private IWXAPI wxApi;
    private int authType;
    private LoginCallback callback;

    /**
     * wxApi comes from ThirdLoginManager, so creating this manager also creates that one. The
     * token read here is replaced in fetchUserInfo.
     */
    private WxLoginManager() {
        context = CommonUtils.getContext();
        accessToken = ThirdPlatformTokenHelper.getToken(context, 4);
        wxApi = ThirdLoginManager.getInstance().getWxApi();
    }

    public static WxLoginManager getInstance() {
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(LoginCallback loginCallback) {
        this.callback = loginCallback;

        // authType becomes 1 for a login request, and nothing in this code resets it. getAuthType
        // exposes it to whoever handles the response.
        setAuthType(1);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests the user's profile, and state is echoed back in
        // WeChat's response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_east";
        wxApi.sendReq(req);
    }

    public void fetchUserInfo() {
        accessToken = ThirdPlatformTokenHelper.getToken(context, 4);
        WxUserInfoFetcher wxUserInfoFetcher = new WxUserInfoFetcher();
        wxUserInfoFetcher.fetch(accessToken, callback);
    }

    /**
     * Same mapping as for Weibo but with platform 4: 1 is ERROR_CANCEL, 2 is ERROR_AUTH_FAILED,
     * and other codes are ignored.
     */
    public void onAuthResult(int authCode) {
        switch (authCode) {
            case 1:
                if (callback != null) {
                    callback.onError(4, ThirdLoginManager.ERROR_CANCEL, "");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(4, ThirdLoginManager.ERROR_AUTH_FAILED, "");
                }
                break;
            default:
                break;
        }
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }
}
