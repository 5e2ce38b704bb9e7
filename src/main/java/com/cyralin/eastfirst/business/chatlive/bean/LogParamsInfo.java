/*
 * Holds one string, from, which can only be set.
 */
package com.cyralin.eastfirst.business.chatlive.bean;

/**
 * 进入直播间的来源（统计用）
 */
public class LogParamsInfo {

    private String from;

    public void setFrom(String from) {
        this.from = from;
    }
}
