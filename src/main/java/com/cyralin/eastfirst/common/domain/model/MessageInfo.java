/*
 * Carries one inbox message as a Serializable value whose constructor sets every field except
 * needAddUserInfo. Afterwards only readed and needAddUserInfo change, through their setters. Dates
 * stay strings, so any ordering or formatting happens in the caller.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A message of the user's inbox, as LocalMessageDao stores it.
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * equals and hashCode are not overridden, so two instances with the same id are still
     * different objects to collections.
     */
    private String id;
    private int category;
    private String msgType;
    private String title;
    private String summary;
    private boolean readed;
    private String createDate;
    private String readDate;
    private String url;
    /**
     * Not a constructor argument, so it is 0 until setNeedAddUserInfo is called.
     */
    private int needAddUserInfo;

    public MessageInfo(String id, int category, String msgType, String title, String summary,
                       boolean readed, String createDate, String readDate, String url) {
        this.id = id;
        this.category = category;
        this.msgType = msgType;
        this.title = title;
        this.summary = summary;
        this.readed = readed;
        this.createDate = createDate;
        this.readDate = readDate;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isReaded() {
        return readed;
    }

    /**
     * Marking the message read leaves readDate unchanged; readDate has no setter and keeps the
     * value the constructor got.
     */
    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReadDate() {
        return readDate;
    }

    public String getUrl() {
        return url;
    }

    public int getNeedAddUserInfo() {
        return needAddUserInfo;
    }

    public void setNeedAddUserInfo(int needAddUserInfo) {
        this.needAddUserInfo = needAddUserInfo;
    }
}
