package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A wake-up push (a friend waking the user): flag "1" with a url opens that article; ishuanxing "1"
 * marks a wake-up sent by a friend.
 */
public class WakeUpPushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flag;
    private String ishuanxing;
    private String url;

    public String getFlag() {
        return flag;
    }

    public String getIshuanxing() {
        return ishuanxing;
    }

    public String getUrl() {
        return url;
    }
}
