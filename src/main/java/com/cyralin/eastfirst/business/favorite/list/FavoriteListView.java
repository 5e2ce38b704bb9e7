package com.cyralin.eastfirst.business.favorite.list;

import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Shows the user's favourites: the first page and further pages, as favourite items or as news.
 */
public interface FavoriteListView {
    void onFavoritesLoaded(List<FavoritesItem> favorites);

    void onNewsLoaded(List<NewsEntity> news);

    void onMoreFavoritesLoaded(List<FavoritesItem> favorites);

    void onMoreNewsLoaded(List<NewsEntity> news);

    void onLoadFailed();

    void onLoadFinished();

    void onNoMoreData();
}
