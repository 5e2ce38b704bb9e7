/*
 * A serializable record of one place and its time, filled and read through plain accessors.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * A place (province and city) the app was used in, and when.
 */
public class AppPositionInfo implements Serializable {

    /**
     * A fixed version, so stored copies stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private long time;
    private String province;
    private String city;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
