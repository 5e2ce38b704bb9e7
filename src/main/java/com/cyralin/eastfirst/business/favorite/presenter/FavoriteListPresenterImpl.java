/*
 * Pages a user's favorites and news through FavoriteListModel and passes each result to the view.
 * loadFavorites reads the logged-in account id and asks the model for 20 entries from the given
 * index, handing over one shared callback. That callback forwards every outcome to the view and
 * sets endReached when a follow-up page comes back null or empty. The flag then blocks later
 * non-refresh loads until a refresh clears it.
 */
package com.cyralin.eastfirst.business.favorite.presenter;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesLoadCallback;
import com.cyralin.eastfirst.business.favorite.list.FavoriteListPresenter;
import com.cyralin.eastfirst.business.favorite.list.FavoriteListView;
import com.cyralin.eastfirst.business.favorite.model.FavoriteListModel;

import java.util.List;

public class FavoriteListPresenterImpl implements FavoriteListPresenter {

    private FavoriteListView view;

    private FavoriteListModel model;

    /**
     * Set only by the two "more" callbacks and cleared only by a refresh. Favorites and news
     * paging share it, so an empty favorites page also stops news paging.
     */
    private boolean endReached;

    private FavoritesLoadCallback callback = new FavoritesLoadCallback() {

        @Override
        public void onFavoritesLoaded(List<FavoritesItem> favoritesItemList) {
            view.onFavoritesLoaded(favoritesItemList);
        }

        @Override
        public void onNewsLoaded(List<NewsEntity> newsEntityList) {
            view.onNewsLoaded(newsEntityList);
        }

        @Override
        public void onMoreFavoritesLoaded(List<FavoritesItem> favoritesItemList) {
            // A null list and an empty list both end paging; a page shorter than 20 does not.
            if (favoritesItemList == null ||
                    (favoritesItemList != null && favoritesItemList.size() == 0)) {
                endReached = true;
            }
            view.onMoreFavoritesLoaded(favoritesItemList);
        }

        @Override
        public void onMoreNewsLoaded(List<NewsEntity> newsEntityList) {
            if (newsEntityList == null ||
                    (newsEntityList != null && newsEntityList.size() == 0)) {
                endReached = true;
            }
            view.onMoreNewsLoaded(newsEntityList);
        }

        @Override
        public void onLoadFailed() {
            view.onLoadFailed();
        }

        @Override
        public void onLoadFinished() {
            view.onLoadFinished();
        }
    };

    public FavoriteListPresenterImpl(FavoriteListView view) {
        this.view = view;
        model = new FavoriteListModel();
    }

    /**
     * @param isRefresh 在刷新时，endReached重置；否则，若endReached为真则直接return。
     */
    @Override
    public void loadFavorites(int index, boolean isRefresh) {
        if (isRefresh) {
            endReached = false;
        } else {
            // For example, after an empty follow-up page, loadFavorites(40, false) returns here
            // with onNoMoreData and sends no model request.
            if (endReached) {
                view.onNoMoreData();
                return;
            }
        }
        String userId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        model.loadFavorites(userId, 20, index, isRefresh, callback);
    }
}
