/*
 * Stand-in for the Weibo SDK's access token (the SDK is served by no registry): the third-party
 * logins keep a platform user id (uid) and an access token in it. A session is valid while it
 * holds a token.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken implements java.io.Serializable {

    private String uid;

    private String token;

    public Oauth2AccessToken() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
