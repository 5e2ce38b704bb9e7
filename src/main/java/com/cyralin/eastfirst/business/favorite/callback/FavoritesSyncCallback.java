package com.cyralin.eastfirst.business.favorite.callback;

/**
 * The outcome of sending the favourites to the server.
 */
public interface FavoritesSyncCallback {
    void onSuccess();

    void onFailure();
}
