package com.cyralin.eastfirst.business.thirdplatform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.thirdplatform.auth.SinaLoginManager;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Weibo's sign-in: the request is handed to an installed Weibo app, whose answer (uid and
 * access_token) is kept as the platform 5 token and passed to SinaLoginManager. Without Weibo
 * the sign-in fails (2); leaving Weibo without an answer cancels it (1).
 */
public class SinaLoginActivity extends Activity {

    private static final int REQUEST_AUTH = 32973;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        intent.setPackage("com.sina.weibo");
        if (intent.resolveActivity(getPackageManager()) == null) {
            SinaLoginManager.getInstance().onAuthResult(2);
            finish();
        } else {
            startActivityForResult(intent, REQUEST_AUTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            SinaLoginManager.getInstance().onAuthResult(1);
        } else {
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(data.getStringExtra("uid"));
            token.setToken(data.getStringExtra("access_token"));
            ThirdPlatformTokenHelper.saveAccessToken(this, 5, token);
            SinaLoginManager.getInstance().onAccessToken(token);
        }
        finish();
    }
}
