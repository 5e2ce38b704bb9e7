package com.cyralin.eastfirst.business.thirdplatform.data;

import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginWithOtherAccountHelper;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * Signs in with the third-party account the platform gave (LoginWithOtherAccountHelper, which
 * keeps the account and announces the login) and tells the LoginCallback how it went.
 */
public class ThirdLoginSubmitter {

    public void submit(String thirdLoginName, final int platform, String nickname, String figureurl,
                       int sex, String unionid, final LoginCallback callback) {
        new LoginWithOtherAccountHelper().loginWithOtherAccount(CommonUtils.getContext(), thirdLoginName,
                platform, nickname, figureurl, sex, null, "", 0, new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(LoginHelper.getInstance(CommonUtils.getContext())
                                .getLoginInfo(CommonUtils.getContext()));
                    }

                    @Override
                    public void onFailure() {
                        callback.onError(platform, ThirdLoginManager.ERROR_UNKNOWN, "");
                    }
                });
    }
}
