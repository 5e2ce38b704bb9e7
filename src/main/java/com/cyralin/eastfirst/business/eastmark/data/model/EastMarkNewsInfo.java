package com.cyralin.eastfirst.business.eastmark.data.model;

import java.util.ArrayList;

/**
 * A page of a DongFangHao account's news: endkey is the cursor of the next page.
 */
public class EastMarkNewsInfo {
    private int keystatus;
    private String endkey;
    private ArrayList<EastMarkInfo> data;

    public int getKeystatus() {
        return keystatus;
    }

    public String getEndkey() {
        return endkey;
    }

    public ArrayList<EastMarkInfo> getData() {
        return data;
    }
}
