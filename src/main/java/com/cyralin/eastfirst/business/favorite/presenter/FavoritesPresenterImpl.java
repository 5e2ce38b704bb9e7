/*
 * Sends a favorites sync request to the server and, once it succeeds, mirrors the favorites into
 * the local database. syncFavorites snapshots the given lists into fields and starts model.sync
 * with the token and account id. The model receives no lists, so the snapshot is used only by the
 * later local write. On success the view is told first; saveToLocal then replaces the user's
 * stored favorites on a background thread, adding the news entries converted to favorites items.
 */
package com.cyralin.eastfirst.business.favorite.presenter;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesSyncCallback;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesPresenter;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesView;
import com.cyralin.eastfirst.business.favorite.model.FavoritesSyncModel;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPresenterImpl implements FavoritesPresenter {

    private FavoritesView view;

    private FavoritesSyncModel model;
    /**
     * Refilled on each syncFavorites call and read only by saveToLocal; both start as empty lists
     * and are never reassigned.
     */
    private List<FavoritesItem> favorites = new ArrayList<>();
    private List<NewsEntity> newsEntities = new ArrayList<>();

    private FavoritesSyncCallback syncCallback = new FavoritesSyncCallback() {
        @Override
        public void onSuccess() {
            // The view hears of success before the database write, which runs on its own thread
            // and may finish later.
            view.onSyncSuccess();
            /**
             * 服务器同步成功完成后，同步到本地数据库
             */
            saveToLocal();
        }

        @Override
        public void onFailure() {
            view.onSyncFailure();
        }
    };

    public FavoritesPresenterImpl(FavoritesView view) {
        this.view = view;
        model = new FavoritesSyncModel();

    }

    @Override
    public void syncFavorites(String token, List<FavoritesItem> favorites, List<NewsEntity> newsEntities) {
        // Both arguments must be non-null, since addAll throws NullPointerException on null. The
        // contents are copied, so the caller may change its lists after this returns.
        if (this.favorites != null) {
            this.favorites.clear();
            this.favorites.addAll(favorites);
        }
        if (this.newsEntities != null) {
            this.newsEntities.clear();
            this.newsEntities.addAll(newsEntities);
        }

        String userId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        model.sync(token, userId, syncCallback);
    }

    /**
     * 服务器同步成功完成后，同步到本地数据库
     */
    private void saveToLocal() {
        // The fields are copied here, so a later syncFavorites does not change what this save
        // writes.
        final List<FavoritesItem> favoritesCopy = new ArrayList<FavoritesItem>(favorites);
        final List<NewsEntity> newsEntitiesCopy = newsEntities != null ? new ArrayList<NewsEntity>(newsEntities) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deleting first turns the write into a replacement of this account's rows. The
                // account id is read again here, on the worker thread.
                ChannelTable.getInstance(CommonUtils.getContext()).deleteFavorites(LoginHelper.getInstance(CommonUtils.getContext()).getAccid());
                ChannelTable.getInstance(CommonUtils.getContext()).insertFavorites(favoritesCopy);
                if (newsEntitiesCopy != null) {
                    List<FavoritesItem> items = new ArrayList<FavoritesItem>();
                    // Each news entry keeps only its url and topic, wrapped in a TopNewsInfo so it
                    // can be stored through the same insertFavorites call.
                    for (NewsEntity newsEntity : newsEntitiesCopy) {
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setUrl(newsEntity.getUrl());
                        topNewsInfo.setTopic(newsEntity.getTopic());

                        FavoritesItem favoritesItem = new FavoritesItem();
                        favoritesItem.setTopNewsInfo(topNewsInfo);
                        items.add(favoritesItem);
                    }
                    ChannelTable.getInstance(CommonUtils.getContext()).insertFavorites(items);
                }
            }
        }).start();
    }
}
