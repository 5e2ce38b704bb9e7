/*
 * Runs Weibo sign-in. login reuses a stored token while it is still valid and fetches the user's
 * profile directly; otherwise it opens SinaLoginActivity to authorize. onAuthResult and
 * onAccessToken use the callback and fetcher stored by the latest login call, so login must run
 * before either.
 */
package com.cyralin.eastfirst.business.thirdplatform.auth;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.data.SinaUserInfoFetcher;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;

public class SinaLoginManager {
    private static SinaLoginManager instance;
    private Activity activity;
    private boolean forceLogin;
    private Oauth2AccessToken accessToken;
    private SinaUserInfoFetcher userInfoFetcher;
    private LoginCallback loginCallback;


    private SinaLoginManager() {
    }

    /**
     * Lazily creates the single shared manager. Each login call overwrites its fields, so only the
     * most recent caller's callback receives results.
     */
    public static SinaLoginManager getInstance() {
        if (instance == null) {
            synchronized (SinaLoginManager.class) {
                if (instance == null) {
                    instance = new SinaLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, boolean forceLogin, LoginCallback loginCallback) {
        this.activity = activity;
        this.forceLogin = forceLogin;
        this.loginCallback = loginCallback;

        // 5 is the platform id this code uses for Weibo, matching the onError calls below and
        // ThirdLoginManager's switch.
        accessToken = ThirdPlatformTokenHelper.getToken(this.activity, 5);
        userInfoFetcher = new SinaUserInfoFetcher();

        // forceLogin bypasses a valid saved token and always goes through the authorization
        // screen.
        if (this.forceLogin || !accessToken.isSessionValid()) {
            Intent intent = new Intent(this.activity, SinaLoginActivity.class);
            this.activity.startActivity(intent);
        } else {
            userInfoFetcher.fetch(accessToken, loginCallback);
            CommonUtils.showToast("正在获取授权信息");
        }
    }

    /**
     * Maps 1 to ERROR_CANCEL and 2 to ERROR_AUTH_FAILED for platform 5. Other codes are ignored
     * and no callback fires.
     */
    public void onAuthResult(int authCode) {
        switch (authCode) {
            case 1:
                if (loginCallback != null) {
                    loginCallback.onError(5, ThirdLoginManager.ERROR_CANCEL, "");
                }
                break;
            case 2:
                if (loginCallback != null) {
                    loginCallback.onError(5, ThirdLoginManager.ERROR_AUTH_FAILED, "");
                }
                break;
            default:
                break;
        }
    }

    public void onAccessToken(Oauth2AccessToken accessToken) {
        userInfoFetcher.fetch(accessToken, loginCallback);
    }


}
