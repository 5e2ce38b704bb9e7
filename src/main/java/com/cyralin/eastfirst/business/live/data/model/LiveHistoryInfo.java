/*
 * Pairs a page of LiveRoomInfo.Rooms with the colparam string; both are getter-only and may be
 * null.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/**
 * 直播记录列表，colparam 为下一页游标
 */
public class LiveHistoryInfo {

    private String colparam;
    private List<LiveRoomInfo.Rooms> data;

    public String getColparam() {
        return colparam;
    }

    public List<LiveRoomInfo.Rooms> getData() {
        return data;
    }
}
