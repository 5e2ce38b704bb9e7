package com.cyralin.eastfirst.business.hotnews.data.model;

import java.util.List;

/**
 * A page of the hot-news and ranking lists, decoded by Gson.
 */
public class HotNewsInfo {
    private List<TopNewsInfo> data;

    public List<TopNewsInfo> getData() {
        return data;
    }
}
