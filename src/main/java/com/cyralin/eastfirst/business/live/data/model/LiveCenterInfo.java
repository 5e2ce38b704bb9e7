/*
 * Holds a string stat and a LiveUserInfo, both getter-only. Both classes are Serializable, so it
 * can go into an Intent or Bundle.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 * 直播个人中心信息：stat "0" 成功，"1001" 昵称已存在
 */
public class LiveCenterInfo implements Serializable {

    private String stat;
    private LiveUserInfo userinfo;

    public String getStat() {
        return stat;
    }

    public LiveUserInfo getUserinfo() {
        return userinfo;
    }
}
