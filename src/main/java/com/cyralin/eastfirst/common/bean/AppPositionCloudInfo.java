package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * The server's rule for the place history: how many places to keep (num) and for how many hours
 * (time).
 */
public class AppPositionCloudInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String num;
    private String time;

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }
}
