/*
 * Launched with a QQ SDK share bundle as its intent extras, this screen creates a Tencent
 * instance, starts the share and then waits. QQ's reply comes back through onActivityResult, which
 * must forward it to the SDK before the shared listener is called. The listener closes the screen
 * on completion, error or cancel, and shows QQ's error text on error.
 */
package com.cyralin.eastfirst.business.share.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.share.platform.ShareHelper;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Runs one QQ share: the QQ SDK bundle of the intent goes to QQ (or QZone when it says
 * "qzone"); the screen closes once QQ answers.
 */
public class QQShareActivity extends Activity {

    private Tencent tencent;
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            finish();
        }

        @Override
        public void onError(UiError error) {
            MToast.showToast(QQShareActivity.this, error.errorMessage, 0);
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the share starts, and only when the caller set the
        // landscape-preview extra.
        if (getIntent().getBooleanExtra(ShareHelper.EXTRA_LANDSCAPE_PREVIEW, false)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Bundle params = getIntent().getExtras();
        // With no extras there is nothing to share, so the screen closes without touching the SDK.
        if (params == null) {
            finish();
            return;
        }
        tencent = Tencent.createInstance(ShareSdkConfig.qqAppId, getApplicationContext());
        // A missing qzone key reads as false, so a bundle from buildQqExtras goes to a QQ friend.
        if (params.getBoolean("qzone")) {
            tencent.shareToQzone(this, params, listener);
        } else {
            tencent.shareToQQ(this, params, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
