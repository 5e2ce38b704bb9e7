/*
 * Holds a list of Data entries; each entry has hostid, nickname, headpic and a local flag. The
 * list may be null if it was never filled.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/**
 * 关注/粉丝列表
 */
public class LiveFanInfo {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Only hasCancel has a setter, so a screen can mark an entry in place while the fields it was
     * given stay untouched.
     */
    public static class Data {
        private String hostid;
        private String nickname;
        private String headpic;
        /** 本地状态：已取消关注 */
        private boolean hasCancel;

        public String getHostid() {
            return hostid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public boolean isHasCancel() {
            return hasCancel;
        }

        public void setHasCancel(boolean hasCancel) {
            this.hasCancel = hasCancel;
        }
    }
}
