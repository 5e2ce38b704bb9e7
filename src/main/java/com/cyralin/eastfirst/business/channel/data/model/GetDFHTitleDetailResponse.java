package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

/**
 * One page of the accounts of a DongFangHao category. keystatus 1 means the request key was
 * accepted; endid marks where the next page starts.
 */
public class GetDFHTitleDetailResponse {

    private int keystatus;
    private String endid;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;

    public int getKeystatus() {
        return keystatus;
    }

    public String getEndid() {
        return endid;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }
}
