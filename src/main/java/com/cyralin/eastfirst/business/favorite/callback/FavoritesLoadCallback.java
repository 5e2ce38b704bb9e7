/*
 * FavoriteListModel reports each page twice, as favourite items and as news in the same order,
 * then calls onLoadFinished. A failure calls onLoadFailed and then onLoadFinished.
 */
package com.cyralin.eastfirst.business.favorite.callback;

import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * The outcome of loading a page of favourites.
 */
public interface FavoritesLoadCallback {
    void onFavoritesLoaded(List<FavoritesItem> favorites);

    void onNewsLoaded(List<NewsEntity> news);

    void onMoreFavoritesLoaded(List<FavoritesItem> favorites);

    void onMoreNewsLoaded(List<NewsEntity> news);

    void onLoadFailed();

    void onLoadFinished();
}
