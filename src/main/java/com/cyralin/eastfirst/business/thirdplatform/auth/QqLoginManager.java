/*
 * Runs QQ sign-in through the shared Tencent handle. login stores the caller's LoginCallback and
 * starts the SDK login, the login screen forwards its result to onActivityResult, and one listener
 * receives QQ's answer. That answer fills the Tencent handle and the saved token, and then a
 * profile request over HTTP builds the LoginInfo. Every outcome reports platform 3, and because
 * one instance serves all logins, only the callback from the latest login call hears a result.
 */
package com.cyralin.eastfirst.business.thirdplatform.auth;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton. QQ sign-in through the Tencent handle of ThirdLoginManager: QQ's answer (openid and
 * access token, handed back through onActivityResult) is kept as the platform 3 token, then the
 * QQ user's nickname, picture and gender make the LoginInfo.
 */
public class QqLoginManager {
    private static QqLoginManager instance;
    /**
     * Replaced on each login call; the listener and the profile request report to whichever
     * callback is stored when they finish.
     */
    private LoginCallback callback;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            Tencent tencent = ThirdLoginManager.getInstance().getTencent();
            tencent.setOpenId(json.optString("openid"));
            // optString gives an empty string for a missing key, so an answer without these values
            // still goes on with an empty openid or token.
            tencent.setAccessToken(json.optString("access_token"), json.optString("expires_in"));
            // A Weibo SDK token object is used here only to hold the openid as its uid and the
            // access token.
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(tencent.getOpenId());
            token.setToken(tencent.getAccessToken());
            ThirdPlatformTokenHelper.saveAccessToken(CommonUtils.getContext(), 3, token);
            fetchUserInfo(token);
        }

        @Override
        public void onError(UiError error) {
            callback.onError(3, ThirdLoginManager.ERROR_AUTH_FAILED, error.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onError(3, ThirdLoginManager.ERROR_CANCEL, "");
        }
    };

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both passed the first check from each building one.
     */
    public static QqLoginManager getInstance() {
        if (instance == null) {
            synchronized (QqLoginManager.class) {
                if (instance == null) {
                    instance = new QqLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        this.callback = loginCallback;
        // The "all" scope is passed to the SDK, and its answer arrives in listener, either
        // directly or through onActivityResult.
        ThirdLoginManager.getInstance().getTencent().login(activity, "all", listener);
    }

    /** The login screen hands QQ's answer on from its onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent SDK reads the returned intent and calls onComplete, onError or onCancel on
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private void fetchUserInfo(final Oauth2AccessToken token) {
        // The token and openid come from QQ's answer, and the app id comes from ShareSdkConfig.
        String url = "https://graph.qq.com/user/get_user_info?access_token=" + token.getToken()
                + "&oauth_consumer_key=" + ShareSdkConfig.qqAppId + "&openid=" + token.getUid();
        new HttpJsonRequest(CommonUtils.getContext(), url).execute(
                new JsonResponseHandler(CommonUtils.getContext(), null) {
                    @Override
                    public void onJsonResponse(JSONObject json) throws JSONException {
                        // gender is "男" or "女"
                        String gender = json.getString("gender");
                        // "男" maps to 1, "女" maps to 2, and any other value, such as an empty
                        // string, maps to 0.
                        int sex = "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0;
                        // getString throws JSONException when nickname or figureurl_qq_2 is
                        // missing, and then onSuccess is not reached from here.
                        callback.onSuccess(new LoginInfo(3, token, sex, json.getString("nickname"), "",
                                json.getString("figureurl_qq_2"), ""));
                    }

                    @Override
                    public void onFailed() {
                        callback.onError(3, ThirdLoginManager.ERROR_AUTH_FAILED, "");
                    }
                });
    }
}
