package com.cyralin.eastfirst.business.eastlive.data.model;

import java.io.Serializable;

/**
 * 直播间：主播 id 与房间 id
 */
public class RoomInfo implements Serializable {

    private String anchorid;
    private String roomid;

    public RoomInfo(String anchorid, String roomid) {
        this.anchorid = anchorid;
        this.roomid = roomid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public String getRoomid() {
        return roomid;
    }
}
