/*
 * Holds one cached sign-in month as getter-only serializable data, filled only by deserializing an
 * older cache entry. Compatibility depends on the class name, package, UID and field types staying
 * as they are.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in month as earlier versions of the app cached it; SignManager converts a cached copy
 * to the current SignEntity.
 */
public class SignEntity implements Serializable {

    /**
     * Must stay 1L, or old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private boolean status;
    private boolean today_signed;
    private int last_sign_day;
    private String today;
    private long timestamp;
    private int today_get_bonus;
    private int tomorrow_get_bonus;
    /**
     * Every element must itself be serializable for the list to read or write.
     */
    private List<Object> data;
    private String accid;

    public List<Object> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public String getToday() {
        return today;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getToday_get_bonus() {
        return today_get_bonus;
    }

    public int getTomorrow_get_bonus() {
        return tomorrow_get_bonus;
    }

    public String getAccid() {
        return accid;
    }
}
