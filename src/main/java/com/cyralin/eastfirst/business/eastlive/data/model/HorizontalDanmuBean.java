package com.cyralin.eastfirst.business.eastlive.data.model;

/**
 * 横向弹幕：时间、编号、类别、头像资源、内容
 */
public class HorizontalDanmuBean {

    private final long time;
    private final int id;
    private final String type;
    private final int avatarRes;
    private final String content;

    public HorizontalDanmuBean(long time, int id, String type, int avatarRes, String content) {
        this.time = time;
        this.id = id;
        this.type = type;
        this.avatarRes = avatarRes;
        this.content = content;
    }
}
