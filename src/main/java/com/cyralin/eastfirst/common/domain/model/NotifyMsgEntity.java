package com.cyralin.eastfirst.common.domain.model;

/**
 * A message that MessageNotifier hands to its observers: a code naming the event (20 a push,
 * 172 a subscription change, 177, 180 ...), and what the event carries (data, such as an id, and
 * content, such as a state or a text).
 */
public class NotifyMsgEntity {

    private int code;

    private Object data;

    private Object content;

    public NotifyMsgEntity() {
    }

    public NotifyMsgEntity(int code, Object data, Object content) {
        this.code = code;
        this.data = data;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
