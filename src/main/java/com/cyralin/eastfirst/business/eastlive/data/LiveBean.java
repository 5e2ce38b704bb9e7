/*
 * A serializable holder for one live stream's details: host name and avatar, title and tag, room
 * identifiers, stream, replay and cover addresses, and counters. It can be filled in three ways:
 * through setters after the no-arg constructor, through the all-fields constructor, or fluently
 * with the nested builder, whose build passes every field into that constructor.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import java.io.Serializable;

/**
 * Description:直播相关信息
 */

public class LiveBean implements Serializable{

    /**
     * The serial version is fixed, and changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String nickname;
    /**
     * The status is a plain int, and its values are not interpreted anywhere in this class.
     */
    private int liveStatus;
    private String title;
    /**
     * The tag, room id, stream and replay addresses are kept exactly as given; none of them is
     * validated or parsed here.
     */
    private String tag;// 直播标签
    private String roomId;// 房间Id
    /**
     * roomKey and accId are stored and returned unchanged, with no checks on them.
     */
    private String roomKey;
    private String accId;
    private String flvUrl;// flv视频流地址
    private String headPic;// 头像
    private String recordingUrl;// 回放地址
    /**
     * sex is an int whose values this class does not interpret.
     */
    private int sex;
    private String coverPic;//直播的封面
    private int viewCount;
    /**
     * Defaults to "1" for beans made with the no-arg constructor; the all-fields constructor
     * overwrites it, even with null.
     */
    private String version = "1";
    /**
     * This stays 0 unless set, and so do sex, liveStatus and viewCount.
     */
    private int replayFlag;

    /**
     * Leaves the strings null, the ints 0 and version at "1".
     */
    public LiveBean() {

    }

    /**
     * The argument order must match the builder's build call exactly, because several neighbouring
     * parameters share the String or int type and a swap would still compile.
     */
    public LiveBean(String nickname, int liveStatus, String title, String tag, String roomId, String roomKey,
                     String accId, String flvUrl, String headPic, String recordingUrl, int sex,
                     String coverPic, int viewCount, String version, int replayFlag
                     ) {
        this.nickname = nickname;
        this.liveStatus = liveStatus;
        this.title = title;
        this.tag = tag;
        this.roomId = roomId;
        this.roomKey = roomKey;
        this.accId = accId;
        this.flvUrl = flvUrl;
        this.headPic = headPic;
        this.recordingUrl = recordingUrl;
        this.sex = sex;
        this.coverPic = coverPic;
        this.viewCount = viewCount;
        this.version = version;
        this.replayFlag = replayFlag;
    }

    public void setVersion(String version){
        this.version = version;
    }


    /**
     * Returns "1" on a fresh bean made with the no-arg constructor.
     */
    public String getVersion(){
        return version;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }


    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplayFlag() {
        return replayFlag;
    }

    public void setReplayFlag(int replayFlag) {
        this.replayFlag = replayFlag;
    }

    /**
     * The output is labelled EastLiveBean and lists the fields from nickname through coverPic;
     * viewCount, version and replayFlag are not printed.
     */
    @Override
    public String toString() {
        return "EastLiveBean{" +
                "nickname='" + nickname + '\'' +
                ", livestatus=" + liveStatus +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", roomid='" + roomId + '\'' +
                ", roomkey='" + roomKey + '\'' +
                ", accid='" + accId + '\'' +
                ", flvurl='" + flvUrl + '\'' +
                ", headpic='" + headPic + '\'' +
                ", recordingurl='" + recordingUrl + '\'' +
                ", sex=" + sex +
                ", coverpic='" + coverPic + '\'' +
                '}';
    }

    /**
     * Collects the same fields with the same defaults, version "1" and the rest zero or null, and
     * each setter returns the builder so calls can be chained.
     */
    public static class LiveBeanBuilder {
        private String nickname;
        private int liveStatus;
        private String title;
        private String tag;
        private String roomId;
        private String roomKey;
        private String accId;
        private String flvUrl;
        private String headPic;
        private String recordingUrl;
        private int sex;
        private String coverPic;
        private int viewCount;
        /**
         * This value is passed through to the bean unless setVersion replaces it.
         */
        private String version = "1";
        private int replayFlag;

        /**
         * The setters can be called in any order and more than once, and the last value set wins.
         */
        public LiveBeanBuilder setReplayFlag(int replayFlag) {
            this.replayFlag = replayFlag;
            return this;
        }

        /**
         * Overrides the default "1"; passing null gives a bean whose version is null.
         */
        public LiveBeanBuilder setVersion(String version){
            this.version = version;
            return this;
        }

        public LiveBeanBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public LiveBeanBuilder setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
            return this;
        }

        public LiveBeanBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LiveBeanBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LiveBeanBuilder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public LiveBeanBuilder setRoomKey(String roomKey) {
            this.roomKey = roomKey;
            return this;
        }

        public LiveBeanBuilder setAccId(String accId) {
            this.accId = accId;
            return this;
        }

        public LiveBeanBuilder setFlvUrl(String flvUrl) {
            this.flvUrl = flvUrl;
            return this;
        }

        public LiveBeanBuilder setHeadPic(String headPic) {
            this.headPic = headPic;
            return this;
        }

        public LiveBeanBuilder setRecordingUrl(String recordingUrl) {
            this.recordingUrl = recordingUrl;
            return this;
        }

        public LiveBeanBuilder setSex(int sex) {
            this.sex = sex;
            return this;
        }

        public LiveBeanBuilder setCoverPic(String coverPic) {
            this.coverPic = coverPic;
            return this;
        }

        public LiveBeanBuilder setViewCount(int viewCount) {
            this.viewCount = viewCount;
            return this;
        }


        /**
         * Makes a new bean on each call from the builder's current values, so one builder can
         * produce several beans, and later setter calls do not affect beans already built.
         */
        public LiveBean build() {
            return new LiveBean(nickname, liveStatus, title, tag, roomId, roomKey,
                    accId, flvUrl, headPic, recordingUrl, sex, coverPic, viewCount, version, replayFlag);
        }

    }
}
