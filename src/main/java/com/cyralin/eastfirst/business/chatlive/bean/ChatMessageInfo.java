/*
 * Plain holder for one chat-room message and its sender, filled through setters. Of the sender's
 * details only the nickname can be read back, while the text, type, time and key have both getters
 * and setters.
 */
package com.cyralin.eastfirst.business.chatlive.bean;

/**
 * 聊天室消息：type 4 聊天，5 公告
 */
public class ChatMessageInfo {

    private String msg;
    private int type;
    private String uid;
    private String nickName;
    private int level;
    private String headpic;
    private boolean byUser;
    private int adm;
    private int offset;
    /**
     * ts is a long and key a string; both can be read back, unlike uid, level, headpic, byUser,
     * adm and offset, which this class only stores.
     */
    private long ts;
    private String key;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public void setAdm(int adm) {
        this.adm = adm;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
