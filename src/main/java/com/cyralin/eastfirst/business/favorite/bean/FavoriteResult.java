package com.cyralin.eastfirst.business.favorite.bean;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.util.List;

/**
 * Response body of ApiService.postFavorite, decoded by Gson: stat 0 on success, and a page of the
 * user's favorites, newest first.
 */
public class FavoriteResult {

    private int stat;

    private List<TopNewsInfo> data;

    public int getStat() {
        return stat;
    }

    public List<TopNewsInfo> getData() {
        return data;
    }
}
