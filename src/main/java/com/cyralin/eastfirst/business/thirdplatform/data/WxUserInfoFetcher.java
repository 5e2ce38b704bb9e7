/*
 * Asks WeixinLoginHelper for the WeChat profile that belongs to a token, and forwards the result
 * or a failure to the LoginCallback.
 */
package com.cyralin.eastfirst.business.thirdplatform.data;

import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.oauth.WeixinLoginHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The WeChat user of an access token (WeixinLoginHelper), handed to the LoginCallback.
 */
public class WxUserInfoFetcher {

    public void fetch(Oauth2AccessToken token, final LoginCallback callback) {
        // The helper's result is cast straight to LoginInfo, so it must deliver that type.
        new WeixinLoginHelper().requestUserInfo(CommonUtils.getContext(), token, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess((LoginInfo) data);
            }

            @Override
            public void onFailure() {
                // Any failure is reported as platform 4, with ERROR_AUTH_FAILED and an empty
                // message.
                callback.onError(4, ThirdLoginManager.ERROR_AUTH_FAILED, "");
            }
        });
    }
}
