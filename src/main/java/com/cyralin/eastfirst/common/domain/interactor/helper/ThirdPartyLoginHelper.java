package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * Signs the user in again with the third-party account (WeChat, QQ, Weibo...) stored from the
 * last login.
 */
public class ThirdPartyLoginHelper {

    private final Context context;

    public ThirdPartyLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Nothing is sent when no third-party login is stored.
     */
    public void autoLogin(LoginInfo info, int platform, int loginType) {
        if (info == null) {
            return;
        }
        new LoginWithOtherAccountHelper().loginWithOtherAccount(context, info.getThirdLoginName(),
                platform, info.getNickname(), info.getFigureurl(), info.getSex(), null,
                info.getAccid(), loginType, null);
    }
}
