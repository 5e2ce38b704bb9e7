package com.cyralin.eastfirst.business.favorite.list;

/**
 * Pages through the user's favourites; index is where the page starts.
 */
public interface FavoriteListPresenter {
    void loadFavorites(int index, boolean isRefresh);
}
