/*
 * Passes a login request to ThirdLoginManager and turns its callback into the app's LoginCallback.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.app.Activity;

import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;

/**
 * A third-party login (ThirdLoginManager's platforms) reported to a LoginCallback: the user's
 * LoginInfo, or failure 1 (cancelled) / 2 (failed).
 */
public class ThirdPartyLoginManager {

    public void login(Activity activity, int platform, boolean forceLogin, final LoginCallback callback) {
        ThirdLoginManager.getInstance().login(activity, platform, forceLogin,
                new com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        callback.onLoginSuccess(loginInfo);
                    }

                    @Override
                    public void onError(int p, int errorCode, String errorString) {
                        // Only ERROR_CANCEL becomes 1. Every other error code becomes 2, and the
                        // platform and error text are not passed on.
                        callback.onLoginFailure(errorCode == ThirdLoginManager.ERROR_CANCEL ? 1 : 2);
                    }
                });
    }
}
