/*
 * Maps a room from the room list onto the LiveBean builder used to open a room.
 */
package com.cyralin.eastfirst.business.live.util;

import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

/**
 * 把直播房间转成打开直播间用的 LiveBean（livestatus "0" 为直播中，否则为回放）
 */
public class LiveRoomConverter {

    public static LiveBean toLiveBean(LiveRoomInfo.Rooms room) {
        // Reduces the status to two values: "0" maps to 0, and anything else, including null, maps
        // to 1. The HLS URL is passed as the recording URL.
        return new LiveBean.LiveBeanBuilder()
                .setRoomId(room.getRoomid())
                .setRoomKey(room.getRoomkey())
                .setTitle(room.getTitle())
                .setLiveStatus("0".equals(room.getLivestatus()) ? 0 : 1)
                .setFlvUrl(room.getFlvurl())
                .setRecordingUrl(room.getHlsurl())
                .setViewCount(room.getAll())
                .build();
    }
}
