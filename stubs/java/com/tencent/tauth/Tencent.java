/*
 * Stand-in for the QQ Connect SDK (not served by the registries used here): the app's handle on
 * QQ. It signs in and shares nothing itself: a sign-in or share request is handed to an
 * installed QQ as an Intent; without QQ the listener hears an error at once. QQ's answer comes
 * back to the screen's onActivityResult, which hands it to onActivityResultData.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** QQ's own sign-in screen can be used only where QQ is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        return activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return send(activity, "login", params, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private int send(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (!isSupportSSOLogin(activity)) {
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed", null));
            }
            return -1;
        }
        Intent intent = new Intent("com.tencent.qqconnect." + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    /**
     * QQ's answer: RESULT_CANCELED is a cancel; otherwise the "key_response" extra holds the
     * JSON (with openid and access_token after a sign-in) or "key_error_code" an error.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }
}
