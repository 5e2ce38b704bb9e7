package com.cyralin.eastfirst.business.thirdplatform.callback;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * Outcome of a third-party login: the user's info, or the platform with an error code
 * (ThirdLoginManager.ERROR_*) and message.
 */
public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);

    void onError(int platform, int errorCode, String errorString);
}
