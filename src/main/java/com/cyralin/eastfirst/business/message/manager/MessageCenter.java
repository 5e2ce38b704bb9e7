package com.cyralin.eastfirst.business.message.manager;

import com.cyralin.eastfirst.common.domain.interactor.notice.MessageManager;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * The user's message centre: after a login its messages are fetched again for the new account.
 */
public class MessageCenter {

    private static MessageCenter instance;

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void sync() {
        MessageManager.getInstance(CommonUtils.getContext()).refreshNow();
    }
}
