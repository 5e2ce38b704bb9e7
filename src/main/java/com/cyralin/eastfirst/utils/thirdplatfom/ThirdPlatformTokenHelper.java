package com.cyralin.eastfirst.utils.thirdplatfom;

import android.content.Context;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The access token of each third-party platform (3 QQ, 4 WeChat, 5 Weibo, 7 Facebook), kept in
 * the preferences. A platform without one gives an empty token, whose session is not valid.
 */
public class ThirdPlatformTokenHelper {

    public static Oauth2AccessToken getToken(Context context, int platform) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(EastnewsPrefs.getString(context, "third_uid_" + platform, ""));
        token.setToken(EastnewsPrefs.getString(context, "third_token_" + platform, ""));
        return token;
    }

    public static void saveAccessToken(Context context, int platform, Oauth2AccessToken token) {
        EastnewsPrefs.putString(context, "third_uid_" + platform, token.getUid());
        EastnewsPrefs.putString(context, "third_token_" + platform, token.getToken());
    }
}
