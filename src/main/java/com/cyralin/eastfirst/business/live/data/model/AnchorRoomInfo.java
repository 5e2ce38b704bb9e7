/*
 * Holds a stat and a room; isEffective is true only when stat is 1 and the room is present.
 */
package com.cyralin.eastfirst.business.live.data.model;

/**
 * 主播开播房间信息
 */
public class AnchorRoomInfo {

    private int stat;
    private LiveRoomInfo.Rooms roomInfo;

    public LiveRoomInfo.Rooms getRoomInfo() {
        return roomInfo;
    }

    public boolean isEffective() {
        return stat == 1 && roomInfo != null;
    }
}
