/*
 * Holds a sign-in month in one serializable object. Setters cover the account, the day list, the
 * streak, the timestamp, both bonuses and today_signed, so a kept copy can be changed without
 * building a new one. round_num, this_month_first_day and weekpresent have neither a setter nor a
 * constructor argument, so they keep whatever was filled in when the object was decoded, or their
 * defaults.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The account's sign-in month as the server sends it (sign info endpoint): the calendar days,
 * today's state, the streak, and the bonuses. SignManager keeps it, stamped with the account and
 * the time it was saved.
 */
public class SignEntity implements Serializable {

    /**
     * Fixed so stored copies of this class still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private boolean status;
    private boolean today_signed;
    private int last_sign_day;
    private String today;
    private long timestamp;
    private int today_get_bonus;
    private int tomorrow_get_bonus;
    private int round_num;
    private String this_month_first_day;
    /**
     * Held by reference: getData hands out this same list and setData keeps the caller's list, so
     * edits through either are seen here.
     */
    private List<SignDayInfo> data;
    private WeekprensentEntity weekpresent;
    private String accid;

    /**
     * Leaves every field at its default (false, 0, null), so getData, getToday and getWeekpresent
     * can return null.
     */
    public SignEntity() {
    }

    /**
     * Sets nine fields but not round_num, this_month_first_day or weekpresent, which stay 0 or
     * null on an instance built here.
     */
    public SignEntity(boolean status, boolean today_signed, int last_sign_day, String today,
                      long timestamp, int today_get_bonus, int tomorrow_get_bonus,
                      List<SignDayInfo> data, String accid) {
        this.status = status;
        this.today_signed = today_signed;
        this.last_sign_day = last_sign_day;
        this.today = today;
        this.timestamp = timestamp;
        this.today_get_bonus = today_get_bonus;
        this.tomorrow_get_bonus = tomorrow_get_bonus;
        this.data = data;
        this.accid = accid;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public List<SignDayInfo> getData() {
        return data;
    }

    public void setData(List<SignDayInfo> data) {
        this.data = data;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public int getRound_num() {
        return round_num;
    }

    public String getToday() {
        return today;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getToday_get_bonus() {
        return today_get_bonus;
    }

    public void setToday_get_bonus(int today_get_bonus) {
        this.today_get_bonus = today_get_bonus;
    }

    public int getTomorrow_get_bonus() {
        return tomorrow_get_bonus;
    }

    public void setTomorrow_get_bonus(int tomorrow_get_bonus) {
        this.tomorrow_get_bonus = tomorrow_get_bonus;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }

    public WeekprensentEntity getWeekpresent() {
        return weekpresent;
    }

    public String getThis_month_first_day() {
        return this_month_first_day;
    }
}
