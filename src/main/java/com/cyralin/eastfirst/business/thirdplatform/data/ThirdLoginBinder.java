/*
 * Sends the third-party account in a LoginInfo to ThirdPartyBindingHelper, together with the
 * signed-in account id from LoginHelper, and reports the outcome through the LoginCallback.
 */
package com.cyralin.eastfirst.business.thirdplatform.data;

import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ThirdPartyBindingHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * Binds a third-party account to the signed-in account (ThirdPartyBindingHelper, bind type 8,
 * which keeps the account's platforms) and tells the LoginCallback how it went.
 */
public class ThirdLoginBinder {

    public void bind(final int platform, String userToken, final LoginInfo userInfo, final LoginCallback callback) {
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        // Passes the login name, nickname, picture, sex and unionid from userInfo, two empty
        // strings and bind type 8 as the last argument.
        new ThirdPartyBindingHelper().bindThirdParty(CommonUtils.getContext(), helper.getAccid(),
                userInfo.getThirdLoginName(), platform, userInfo.getNickname(), userInfo.getFigureurl(),
                userInfo.getSex(), "", "", userInfo.getUnionid(), new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the callback gets back the same LoginInfo that was passed to
                        // bind, not data from the server.
                        callback.onSuccess(userInfo);
                    }

                    @Override
                    public void onFailure() {
                        // A failure is reported under the platform passed in, with ERROR_UNKNOWN
                        // and an empty message.
                        callback.onError(platform, ThirdLoginManager.ERROR_UNKNOWN, "");
                    }
                }, 8);
    }
}
