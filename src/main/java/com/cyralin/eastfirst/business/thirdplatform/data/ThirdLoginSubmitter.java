package com.cyralin.eastfirst.business.thirdplatform.data;

import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginWithOtherAccountHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPlatformTokenHelper;

/**
 * Signs in with the third-party account the platform gave (LoginWithOtherAccountHelper, which
 * keeps the account and announces the login) and tells the LoginCallback how it went: on success
 * it hands on that platform account with the platform's token (its user id).
 */
public class ThirdLoginSubmitter {

    public void submit(final String thirdLoginName, final int platform, final String nickname, final String figureurl,
                       final int sex, String unionid, final LoginCallback callback) {
        new LoginWithOtherAccountHelper().loginWithOtherAccount(CommonUtils.getContext(), thirdLoginName,
                platform, nickname, figureurl, sex, null, "", 0, new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(new LoginInfo(platform, ThirdPlatformTokenHelper.getToken(CommonUtils.getContext(),
                                platform), sex, nickname, thirdLoginName, figureurl, null));
                    }

                    @Override
                    public void onFailure() {
                        callback.onError(platform, ThirdLoginManager.ERROR_UNKNOWN, "");
                    }
                });
    }
}
