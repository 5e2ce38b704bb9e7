/*
 * Holds one int stat, 0 until set, read through getStat.
 */
package com.cyralin.eastfirst.business.live.data.model;

/**
 * 关注/取消关注结果：stat 0 成功
 */
public class FollowOrCancelResultInfo {

    private int stat;

    public int getStat() {
        return stat;
    }
}
