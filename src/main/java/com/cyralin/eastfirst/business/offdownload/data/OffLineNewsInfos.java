package com.cyralin.eastfirst.business.offdownload.data;

import java.util.ArrayList;

/**
 * A channel's articles for offline reading, decoded by Gson.
 */
public class OffLineNewsInfos {
    private ArrayList<OffLineNewsInfo> data;

    public ArrayList<OffLineNewsInfo> getData() {
        return data;
    }
}
