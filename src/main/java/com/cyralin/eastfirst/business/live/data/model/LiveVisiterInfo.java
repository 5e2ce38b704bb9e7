/*
 * Holds a parsed list of a live room's viewers: a status code and a list of viewer entries, each
 * with avatar, nickname, introduction and integer flags. Callers check isEffective before they
 * read the list.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/**
 * 直播间观众列表
 */
public class LiveVisiterInfo {

    private int stat;
    private List<VisiterInfo> data;

    public int getStat() {
        return stat;
    }

    public List<VisiterInfo> getData() {
        return data;
    }

    /**
     * True only when stat is exactly 1 and the list is present. An empty list still counts as
     * effective, so callers must handle zero entries.
     */
    public boolean isEffective() {
        return stat == 1 && data != null;
    }

    public static class VisiterInfo {
        private String headpic;
        private String nickname;
        private String introduce;
        private int sex;
        private int userflag;
        private int followstatus;

        public String getHeadpic() {
            return headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getSex() {
            return sex;
        }

        public int getUserflag() {
            return userflag;
        }

        public int getFollowstatus() {
            return followstatus;
        }
    }
}
