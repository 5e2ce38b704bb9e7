package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

/**
 * The user's DongFangHao accounts, one page; endid marks where the next page starts.
 */
public class GetAllDFHOfUserResponse {

    private List<DongFangHaoOffitialAccountBO> data;
    private String endid;

    public List<DongFangHaoOffitialAccountBO> getData() {
        return data;
    }

    public String getEndid() {
        return endid;
    }
}
