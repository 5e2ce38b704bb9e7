/*
 * Fetches one page of the user's favourites from the server and turns it into two matching lists
 * for a FavoritesLoadCallback. The request runs on the io scheduler, and the result arrives on the
 * main thread. A good reply is split into FavoritesItem and NewsEntity lists and sent through
 * either the first-page or the more-pages callbacks. Both success and failure end with
 * onLoadFinished.
 */
package com.cyralin.eastfirst.business.favorite.model;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.business.favorite.bean.FavoriteResult;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesLoadCallback;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of the user's favorites from the server: "num" items from page "column".
 */
public class FavoriteListModel {

    /**
     * num is the page size and index is where the page starts; both are sent as strings. isRefresh
     * picks onFavoritesLoaded and onNewsLoaded over the onMore pair.
     */
    public void loadFavorites(String userId, int num, int index, final boolean isRefresh,
                              final FavoritesLoadCallback callback) {
        android.content.Context context = CommonUtils.getContext();
        // The value is null when nothing is stored under app_qid.
        String qid = EastnewsPrefs.getString(context, "app_qid", null);
        // The last argument is "1" on a wifi connection and "0" on any other.
        RetrofitFactory.createService(ApiService.class).postFavorite(AppConstants.URL_COLLECTION_GET_USER_NEWS,
                CloudKeyInteractor.getInstance().getKey(), String.valueOf(num), String.valueOf(index), "1",
                ChannelNames.secondaryName, ChannelNames.secondaryId, DeviceUtils.getImei(context), qid,
                AppConfig.appTypeId, AppConfig.appVer, "Android" + DeviceUtils.getOsVersion(), userId,
                AppConfig.appVer, DeviceUtils.getDeviceId(context), AppKeys.appKey,
                "wifi".equalsIgnoreCase(NetworkUtils.getNetworkType(context)) ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteResult>() {
                    // onNext already reports everything, so completion adds nothing.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onLoadFailed();
                        callback.onLoadFinished();
                    }

                    @Override
                    public void onNext(FavoriteResult result) {
                        if (result == null || result.getStat() != 0) {
                            // A missing reply, or a stat other than 0, goes through the failure
                            // path, so the callback gets onLoadFailed and onLoadFinished. The null
                            // argument is never read.
                            onError(null);
                            return;
                        }
                        List<FavoritesItem> favorites = new ArrayList<FavoritesItem>();
                        List<NewsEntity> news = new ArrayList<NewsEntity>();
                        // Null data still counts as success and hands over two empty lists.
                        if (result.getData() != null) {
                            for (TopNewsInfo info : result.getData()) {
                                FavoritesItem item = new FavoritesItem();
                                item.setTopNewsInfo(info);
                                favorites.add(item);
                                // Only url, topic, date, source and type are copied. Both lists
                                // grow together, so index i in one is the same article as index i
                                // in the other.
                                NewsEntity entity = new NewsEntity();
                                entity.setUrl(info.getUrl());
                                entity.setTopic(info.getTopic());
                                entity.setDate(info.getDate());
                                entity.setSource(info.getSource());
                                entity.setType(info.getType());
                                news.add(entity);
                            }
                        }
                        // For example, a reply of 3 items with isRefresh false gives
                        // onMoreFavoritesLoaded and onMoreNewsLoaded with 3 items each, then
                        // onLoadFinished.
                        if (isRefresh) {
                            callback.onFavoritesLoaded(favorites);
                            callback.onNewsLoaded(news);
                        } else {
                            callback.onMoreFavoritesLoaded(favorites);
                            callback.onMoreNewsLoaded(news);
                        }
                        callback.onLoadFinished();
                    }
                });
    }
}
