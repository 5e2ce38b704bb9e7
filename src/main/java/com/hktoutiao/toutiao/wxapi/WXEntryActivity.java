/*
 * Turns WeChat's reply to a login request into a stored token and a follow-up user fetch, with
 * every step going through the WxLoginManager singleton. onCreate reads the reply from the start
 * intent and closes the screen on every path, so it never stays open. A refused or cancelled login
 * is reported at once. A granted one waits for the token request, whose handler runs after the
 * screen is already finishing and so uses the application context from CommonUtils throughout.
 */
package com.hktoutiao.toutiao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cyralin.eastfirst.business.thirdplatform.auth.WxLoginManager;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen WeChat answers the app's requests to. The answer to a login (auth type 1): the
 * auth code is exchanged for the access token, which is kept as the platform 4 token before
 * WxLoginManager fetches the user; a cancel is result 1, any other refusal 2.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are null when the screen is started without a WeChat reply; then the only step
        // left is finish().
        Bundle extras = getIntent().getExtras();
        // Replies arriving while the manager's auth type is anything other than 1 are dropped
        // unread.
        if (extras != null && WxLoginManager.getInstance().getAuthType() == 1) {
            SendAuth.Resp resp = new SendAuth.Resp(extras);
            if (resp.errCode == SendAuth.Resp.ERR_OK) {
                requestToken(resp.code);
            } else {
                // Any non-OK code other than ERR_USER_CANCEL, such as a denial, maps to 2, the
                // same value a failed token request gives.
                WxLoginManager.getInstance().onAuthResult(resp.errCode == SendAuth.Resp.ERR_USER_CANCEL ? 1 : 2);
            }
        }
        // This runs before the token request can answer, so the result never depends on the screen
        // still being alive.
        finish();
    }

    private void requestToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ShareSdkConfig.wxAppId
                + "&code=" + code + "&grant_type=authorization_code";
        // CommonUtils.getContext() is used instead of this, because finish() ends the activity
        // right after this call returns.
        new HttpJsonRequest(CommonUtils.getContext(), url).execute(
                new JsonResponseHandler(CommonUtils.getContext(), null) {
                    @Override
                    public void onJsonResponse(JSONObject json) throws JSONException {
                        // The WeChat openid and access_token are carried in the Weibo SDK's token
                        // type: openid as uid, access_token as token.
                        Oauth2AccessToken token = new Oauth2AccessToken();
                        // A reply without openid or access_token makes getString throw
                        // JSONException out of this method, before anything is saved.
                        token.setUid(json.getString("openid"));
                        token.setToken(json.getString("access_token"));
                        // The token is saved before fetchUserInfo is called, and fetchUserInfo is
                        // given no token as an argument.
                        ThirdPlatformTokenHelper.saveAccessToken(CommonUtils.getContext(), 4, token);
                        WxLoginManager.getInstance().fetchUserInfo();
                    }

                    @Override
                    public void onFailed() {
                        // A failed exchange reports 2, the same value as a refused login.
                        WxLoginManager.getInstance().onAuthResult(2);
                    }
                });
    }
}
