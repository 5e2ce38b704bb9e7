/*
 * Holds one invited friend's row as Serializable strings filled through setters; of its seven
 * fields, only nickname, bonus and dt have getters.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One apprentice (an invited friend) in the apprentice list reply.
 */
public class MyTuerInfo implements Serializable {

    /**
     * Fixed so that stored instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String headpic;
    private String dt;
    private String inviteaccid;
    /**
     * Kept as a string as received, so a caller summing or comparing amounts must parse it and
     * handle null or non-numeric text.
     */
    private String bonus;
    private String isreg;
    private String mobile;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setInviteaccid(String inviteaccid) {
        this.inviteaccid = inviteaccid;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBonus() {
        return bonus;
    }

    public String getDt() {
        return dt;
    }
}
