package com.cyralin.eastfirst.business.thirdplatform.data;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.callback.ShareLoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * The WeChat login submit of the share-login mode: when the device is signed in to an account
 * already, the ShareLoginCallback is asked (bind to it, or sign in on its own); otherwise it
 * signs in with the WeChat account.
 */
public class WxLoginSubmitter {

    public void submit(LoginInfo loginInfo, LoginCallback callback, ShareLoginCallback shareLoginCallback) {
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            shareLoginCallback.onAccountExists(loginInfo, callback);
        } else {
            new ThirdLoginSubmitter().submit(loginInfo.getThirdLoginName(), loginInfo.getPlatform(),
                    loginInfo.getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(),
                    loginInfo.getUnionid(), callback);
        }
    }
}
