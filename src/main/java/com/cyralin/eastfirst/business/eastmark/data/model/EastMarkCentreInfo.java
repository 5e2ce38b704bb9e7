package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * A DongFangHao account's profile: status 1 with data; keystatus 0 when the request key was refused.
 */
public class EastMarkCentreInfo {
    private int keystatus;
    private int status;
    private EastMarkCentreInfoData data;

    public int getKeystatus() {
        return keystatus;
    }

    public int getStatus() {
        return status;
    }

    public EastMarkCentreInfoData getData() {
        return data;
    }
}
