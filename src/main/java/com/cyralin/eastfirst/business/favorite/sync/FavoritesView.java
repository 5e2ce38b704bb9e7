package com.cyralin.eastfirst.business.favorite.sync;

/**
 * Told how a favourites sync ended.
 */
public interface FavoritesView {
    void onSyncSuccess();

    void onSyncFailure();
}
