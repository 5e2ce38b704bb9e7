package com.cyralin.eastfirst.business.favorite.bean;

/**
 * Response body of ApiService.postAddFavorite, decoded by Gson: stat 0 on success.
 */
public class AddFavoriteResult {

    private int stat;

    public int getStat() {
        return stat;
    }
}
