package com.cyralin.eastfirst.business.thirdplatform.callback;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * Told by a WeChat login submit that the device has an account already; the login then goes on
 * through the LoginCallback given.
 */
public interface ShareLoginCallback {

    void onAccountExists(LoginInfo userInfo, LoginCallback loginCallback);
}
