/*
 * A mutable holder filled through setters. The final URL and the activity flag can be read back,
 * while needShare has only a setter.
 */
package com.cyralin.eastfirst.common.bean;

/**
 * 跳转H5页面的信息：地址、是否带分享、是否活动页
 */
public class H5JumpInfo {
    private boolean needShare;
    private String finalUrl;
    private boolean activity;

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }
}
