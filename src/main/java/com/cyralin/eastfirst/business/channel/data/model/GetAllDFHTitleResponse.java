package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

/**
 * The DongFangHao categories. keystatus 1 means the request key was accepted.
 */
public class GetAllDFHTitleResponse {

    private int keystatus;
    private List<DongFangHaoSubscribeFirstLevelInfo> data;

    public int getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoSubscribeFirstLevelInfo> getData() {
        return data;
    }
}
