/*
 * Wraps an int stat and one Rooms entry. Rooms carries roomid, roomkey, flvurl, rtmpurl, hlsurl,
 * title, type and status fields, and a getter reads each one. Both classes are Serializable, so a
 * room can be passed between screens in an Intent or Bundle. Nothing in Rooms has a setter, so its
 * fields change only through deserialization.
 */
package com.cyralin.eastfirst.business.live.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 直播间信息：stat 为 0 表示 key 失效
 */
public class LiveRoomInfo implements Serializable {

    private int stat;
    private Rooms roomInfo;

    public int getStat() {
        return stat;
    }

    public Rooms getRoomInfo() {
        return roomInfo;
    }

    /**
     * Static nested class, so it serializes without its LiveRoomInfo wrapper and can be used
     * alone, for example in history lists.
     */
    public static class Rooms implements Serializable {
        private String roomid;
        private String roomkey;
        private String flvurl;
        private String rtmpurl;
        private String hlsurl;
        private int all;
        private String title;
        /** 1 视频直播，2 图文聊天室 */
        private int roomtype;
        /** "0" 直播中 */
        private String livestatus;
        /**
         * Kept as a string and returned as stored.
         */
        private String historyrow;
        /** 主播 accid */
        private String anchorid;

        public String getAnchorid() {
            return anchorid;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public int getAll() {
            return all;
        }

        public String getTitle() {
            return title;
        }

        public int getRoomtype() {
            return roomtype;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public String getHistoryrow() {
            return historyrow;
        }

        /** 房间 id 与 key 都有才能进入 */
        public boolean checkValid() {
            // TextUtils.isEmpty treats null and "" alike: roomid "12" with roomkey null gives
            // false, and both non-empty gives true; the stream URLs are not checked.
            return !TextUtils.isEmpty(roomid) && !TextUtils.isEmpty(roomkey);
        }
    }
}
