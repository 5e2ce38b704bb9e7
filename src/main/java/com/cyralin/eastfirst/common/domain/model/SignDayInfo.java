/*
 * Holds one calendar day, with every field set once through the constructor. Afterwards only the
 * streak day, the today mark, the bonus, the gift-day mark and the lucky-bag flag and state can be
 * changed, because id, sign_date and is_sign have no setter. The marks are ints rather than
 * booleans, except is_luckly, whose separate lucklyState int carries the bag's state.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One day of the sign-in calendar: its date, the streak day it was signed on, the bonus it gave,
 * and the marks the calendar shows (today, gift day, lucky-bag day and its state).
 */
public class SignDayInfo implements Serializable {

    /**
     * Fixed at 1 so copies written by this class read back after field changes that serialization
     * tolerates.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String sign_date;
    private int days;
    private int get_bonus;
    /**
     * is_today, is_libao and is_sign are int flags, so callers compare numbers, not booleans.
     */
    private int is_today;
    private int is_libao;
    private int is_sign;
    private boolean is_luckly;
    private int lucklyState;

    /**
     * Arguments are positional and six of them are ints, so swapping two of them, for example
     * is_today and is_libao, still compiles and silently mislabels the day.
     */
    public SignDayInfo(String id, String sign_date, int days, int get_bonus, int is_today,
                       int is_libao, int is_sign, boolean is_luckly, int lucklyState) {
        this.id = id;
        this.sign_date = sign_date;
        this.days = days;
        this.get_bonus = get_bonus;
        this.is_today = is_today;
        this.is_libao = is_libao;
        this.is_sign = is_sign;
        this.is_luckly = is_luckly;
        this.lucklyState = lucklyState;
    }

    public String getSign_date() {
        return sign_date;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public int getGet_bonus() {
        return get_bonus;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getIs_today() {
        return is_today;
    }

    public void setIs_today(int is_today) {
        this.is_today = is_today;
    }

    public void setGet_bonus(int get_bonus) {
        this.get_bonus = get_bonus;
    }

    public void setIs_libao(int is_libao) {
        this.is_libao = is_libao;
    }

    public void setIs_luckly(boolean is_luckly) {
        this.is_luckly = is_luckly;
    }

    public void setLucklyState(int lucklyState) {
        this.lucklyState = lucklyState;
    }
}
