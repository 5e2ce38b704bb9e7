package com.cyralin.eastfirst.common.domain.model;

/**
 * A message sent by the server to all users (the "system" messages of the message list).
 */
public class SystemMessageInfo extends MessageInfo {

    private static final long serialVersionUID = 1L;

    public static final String MSG_TYPE = "system";

    public SystemMessageInfo(String id, int category, String title, String summary, boolean readed,
                             String createDate, String readDate, String url) {
        super(id, category, MSG_TYPE, title, summary, readed, createDate, readDate, url);
    }
}
