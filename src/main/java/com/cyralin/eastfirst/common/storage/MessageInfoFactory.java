/*
 * Builds a MessageInfo from its stored columns, choosing SystemMessageInfo when msgType equals
 * that class's MSG_TYPE and a plain MessageInfo for any other type.
 */
package com.cyralin.eastfirst.common.storage;

import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.SystemMessageInfo;

/**
 * Rebuilds a stored message as the kind of message its type names.
 */
public class MessageInfoFactory {

    public static MessageInfo create(String id, int category, String msgType, String title,
                                     String summary, boolean isReaded, String createDate,
                                     String readDate, String url, int needAddUserInfo) {
        MessageInfo info;
        // The constant is compared first, so a null msgType falls safely to the plain branch. The
        // system constructor takes no msgType.
        if (SystemMessageInfo.MSG_TYPE.equals(msgType)) {
            info = new SystemMessageInfo(id, category, title, summary, isReaded, createDate, readDate, url);
        } else {
            info = new MessageInfo(id, category, msgType, title, summary, isReaded, createDate, readDate, url);
        }
        // Neither constructor takes this flag, so it is set afterwards on whichever object was
        // built.
        info.setNeedAddUserInfo(needAddUserInfo);
        return info;
    }
}
