package com.cyralin.eastfirst.business.favorite;

import android.content.Context;

import com.cyralin.eastfirst.business.favorite.callback.FavoritesSyncCallback;
import com.cyralin.eastfirst.business.favorite.model.FavoritesSyncModel;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a news item to the favourites (the detail screen's save button): it is stored on the
 * device under the user signed in now (once per url) and, for a signed-in user, sent to the
 * account with the other favourites stored here.
 */
public class FavoriteHelper {

    public static void addFavorite(final Context context, final TopNewsInfo news) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHelper login = LoginHelper.getInstance(context);
                ChannelTable table = ChannelTable.getInstance(context);
                for (FavoritesItem saved : table.queryFavorites(login.getAccid())) {
                    if (news.getUrl() != null && news.getUrl().equals(saved.getTopNewsInfo().getUrl())) {
                        return;
                    }
                }
                FavoritesItem item = new FavoritesItem();
                item.setTopNewsInfo(news);
                List<FavoritesItem> items = new ArrayList<FavoritesItem>();
                items.add(item);
                table.insertFavorites(items);
                if (login.isLogin()) {
                    new FavoritesSyncModel().sync(login.getToken(), login.getAccid(), new FavoritesSyncCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Removes the news items from the favourites: from the device, under the user signed in now,
     * and for a signed-in user from the account on the servers (so a later sync keeps them out).
     */
    public static void removeFavorites(final Context context, final List<FavoritesItem> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHelper login = LoginHelper.getInstance(context);
                List<TopNewsInfo> news = new ArrayList<TopNewsInfo>();
                for (FavoritesItem item : items) {
                    news.add(item.getTopNewsInfo());
                }
                if (login.isLogin()) {
                    try {
                        if (!RetrofitFactory.createService(ApiService.class).postDeleteFavorite(AppConstants.URL_COLLECTION_DELETE,
                                login.getToken(), new Gson().toJson(news), login.getAccid()).execute().isSuccessful()) {
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                for (FavoritesItem item : items) {
                    ChannelTable.getInstance(context).deleteFavorite(login.getAccid(), item.getTopNewsInfo().getUrl());
                }
            }
        }).start();
    }
}
