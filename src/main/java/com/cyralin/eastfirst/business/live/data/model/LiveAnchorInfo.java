/*
 * Wraps one LiveUserInfo, exposed only by a getter; null until filled.
 */
package com.cyralin.eastfirst.business.live.data.model;

/**
 * 主播主页信息
 */
public class LiveAnchorInfo {

    private LiveUserInfo userinfo;

    public LiveUserInfo getUserinfo() {
        return userinfo;
    }
}
