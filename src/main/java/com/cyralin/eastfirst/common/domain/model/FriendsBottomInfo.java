/*
 * A Serializable holder with a getter and a setter for each of its six String fields. bonus and
 * hxflag are text too, so callers compare hxflag as a string and parse bonus themselves if they
 * need a number.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The friend a wake-up share is for: the apprentice's account, phone, picture, name and bonus, and hxflag ("1" an apprentice, "0" a friend).
 */
public class FriendsBottomInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String apprentice;
    private String mobile;
    private String imageurl;
    private String nick;
    /**
     * Kept exactly as sent: no parsing or range check happens here.
     */
    private String bonus;
    /**
     * Holds the flag as text, so "1" and "0" are compared as strings, not numbers.
     */
    private String hxflag;

    public String getApprentice() {
        return apprentice;
    }

    public void setApprentice(String apprentice) {
        this.apprentice = apprentice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getHxflag() {
        return hxflag;
    }

    public void setHxflag(String hxflag) {
        this.hxflag = hxflag;
    }
}
