/*
 * Fetches the subscription catalogs with a Retrofit callback instead of Rx, and drives the task's
 * observer methods by hand. A successful response gives onNext with the body, then onCompleted. A
 * non-2xx status or a network failure gives onError. doInBackground is never called here, so all
 * of the task's work happens in these callbacks, which Retrofit delivers on the Android main
 * thread.
 */
package com.cyralin.eastfirst.business.search.model.loader;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the subscription catalogs (the first level of the subscription accounts' types) shown
 * beside search results. The task gets the list in onNext and then onCompleted, or onError.
 */
public class SearchCatalogLoader<T> {

    public void load(Context context, int level, final BackgroundTask task) {
        RetrofitFactory.createService(ApiService.class)
                .getSubscribeFirstLevel(AppConstants.URL_DFH_ALL_TYPES, DeviceUtils.getAppVersion(context),
                        DeviceUtils.getAndroidId(context))
                .enqueue(new Callback<ArrayList<SubscribeFirstLevelInfo>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SubscribeFirstLevelInfo>> call,
                                           Response<ArrayList<SubscribeFirstLevelInfo>> response) {
                        // isSuccessful means a 2xx status, but the body may still be null, and it
                        // is passed on as is.
                        if (response.isSuccessful()) {
                            task.onNext(response.body());
                            task.onCompleted();
                        } else {
                            // A 404, for example, reaches the task as an IllegalStateException
                            // reading "HTTP 404".
                            task.onError(new IllegalStateException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SubscribeFirstLevelInfo>> call, Throwable t) {
                        task.onError(t);
                    }
                });
    }
}
