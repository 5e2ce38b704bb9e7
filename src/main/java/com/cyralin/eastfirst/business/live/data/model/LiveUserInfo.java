/*
 * Serializable profile record, so it can go into an Intent or Bundle alone or inside
 * LiveCenterInfo. Every field is a String except ismodifyname. Only headpic, nickname, sex, age,
 * introduce and followstatus have setters, so a held copy can be updated after an edit or a
 * follow. accid, address, ismodifyname, userflag and the two counts stay as they were decoded.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 * 直播用户资料
 */
public class LiveUserInfo implements Serializable {

    private String accid;
    private String headpic;
    private String nickname;
    /**
     * An int with no setter; it is 0 unless decoding supplies it.
     */
    private int ismodifyname;
    /** "1" 男，"2" 女 */
    private String sex;
    /** 生日 yyyyMMdd */
    private String age;
    private String introduce;
    private String address;
    /** "1" 已关注 */
    private String followstatus;
    /** "3" 已认证 */
    private String userflag;
    /**
     * Both counts are strings, returned as given; any arithmetic needs parsing first.
     */
    private String followcnt;
    private String followedcnt;

    public String getAccid() {
        return accid;
    }

    public String getHeadpic() {
        return headpic;
    }

    /**
     * Replaces the value in this instance only; nothing here passes the change on.
     */
    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsmodifyname() {
        return ismodifyname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public String getFollowstatus() {
        return followstatus;
    }

    /**
     * Lets a screen flip the follow state on its held copy without loading the profile again.
     */
    public void setFollowstatus(String followstatus) {
        this.followstatus = followstatus;
    }

    public String getUserflag() {
        return userflag;
    }

    public String getFollowcnt() {
        return followcnt;
    }

    public String getFollowedcnt() {
        return followedcnt;
    }
}
