/*
 * Holds a single int stat, 0 until set, read through getStat.
 */
package com.cyralin.eastfirst.business.live.data.model;

/**
 * 直播间在线人数
 */
public class LivePlayVisiterNumEntity {

    private int stat;

    public int getStat() {
        return stat;
    }
}
