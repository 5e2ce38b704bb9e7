/*
 * Sends every favourite stored on the device for a user to that user's account in one batch
 * request. A new thread reads the table, turns the stored TopNewsInfo objects into a JSON array,
 * and enqueues the call. The reply is reduced to onSuccess or onFailure on the callback.
 */
package com.cyralin.eastfirst.business.favorite.model;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.business.favorite.bean.AddFavoriteResult;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesSyncCallback;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Imports the favorites stored on this device for the user into the user's account on the server
 * (batch import, "newsjson" a JSON array of the items), signed with the session token.
 */
public class FavoritesSyncModel {

    /**
     * Returns at once. The database read happens on the new thread, and the callback fires only
     * after the enqueued call ends.
     */
    public void sync(final String token, final String userId, final FavoritesSyncCallback callback) {
        final Context context = CommonUtils.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TopNewsInfo> infos = new ArrayList<TopNewsInfo>();
                // With no favourites stored, the list stays empty and Gson sends "[]", which is
                // still posted.
                for (FavoritesItem item : ChannelTable.getInstance(context).queryFavorites(userId)) {
                    infos.add(item.getTopNewsInfo());
                }
                // The value is null when app_qid was never stored.
                String qid = EastnewsPrefs.getString(context, "app_qid", null);
                // The token and userId are the ones passed in, not read again from the login. The
                // last argument is "1" on wifi and "0" otherwise.
                RetrofitFactory.createService(ApiService.class).postAddFavorite(AppConstants.URL_COLLECTION_BATCH_IMPORT,
                        token, new Gson().toJson(infos), ChannelNames.secondaryName, ChannelNames.secondaryId,
                        DeviceUtils.getImei(context), qid, AppConfig.appTypeId, AppConfig.appVer,
                        "Android" + DeviceUtils.getOsVersion(), userId, AppConfig.appVer,
                        DeviceUtils.getDeviceId(context), AppKeys.appKey,
                        "wifi".equalsIgnoreCase(NetworkUtils.getNetworkType(context)) ? "1" : "0")
                        .enqueue(new Callback<AddFavoriteResult>() {
                            @Override
                            public void onResponse(Call<AddFavoriteResult> call, Response<AddFavoriteResult> response) {
                                // Success needs a body with stat 0. An HTTP error, which leaves
                                // the body null, or any other stat is a failure.
                                if (response.body() != null && response.body().getStat() == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onFailure(Call<AddFavoriteResult> call, Throwable t) {
                                // Network errors and bodies that fail to convert also end in
                                // onFailure.
                                callback.onFailure();
                            }
                        });
            }
        }).start();
    }
}
