package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * The profile of a DongFangHao account: name, description, subscriber count and whether the
 * user subscribes to it (isdy 1).
 */
public class EastMarkCentreInfoData {
    private String id;
    private String name;
    private String description;
    private int dycount;
    private int isdy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDycount() {
        return dycount;
    }

    public int getIsdy() {
        return isdy;
    }
}
