package com.cyralin.eastfirst.business.favorite.sync;

import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Sends the user's favourites to the server and, on success, stores them locally.
 */
public interface FavoritesPresenter {
    void syncFavorites(String token, List<FavoritesItem> favorites, List<NewsEntity> newsEntities);
}
