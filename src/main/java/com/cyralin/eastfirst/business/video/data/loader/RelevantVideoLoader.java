/*
 * Requests the videos related to one item from the videoMoreUrl endpoint and delivers the
 * RelevantVideoInfos result to a BackgroundTask subscriber on the main thread. It sends the same
 * start type, network type, location and tab-joined device fields as InformationLoader, built
 * fresh on each call. This path has no doOnNext step, so it never calls the subscriber's
 * doInBackground, and it keeps no cache.
 */
package com.cyralin.eastfirst.business.video.data.loader;

import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelevantVideoLoader {
    private static final String SEPARATOR = "\t";

    public RelevantVideoLoader() {
    }

    /**
     * url and key identify the item whose related videos are wanted. The method returns
     * immediately, and the result or any error arrives through the subscriber's callbacks.
     */
    public void loadRelevantVideos(String url, String key,
                                   BackgroundTask<RelevantVideoInfos> subscriber) {
        ApiService apiService = RetrofitFactory.createService(ApiService.class);

        String t = AppConfig.startType;//启动类型
        String do_type = NetworkUtils.getNetworkType(CommonUtils.getContext());
        // A missing city or province is sent as the text "null", the same fallback used for the
        // recent locations below.
        String city = TextUtils.isEmpty(LocationHistory.cityName) ? "null" : LocationHistory.cityName;//城市
        String pname = TextUtils.isEmpty(LocationHistory.provinceName) ? "null" : LocationHistory.provinceName;//省会名称
        String recentLocations = LocationHistory.getRecentLocations();
        String weather = TextUtils.isEmpty(recentLocations) ? "null" : recentLocations;

        Observable<RelevantVideoInfos> observable = apiService.getRelevantVideos(
                AppConstants.videoMoreUrl,
                url,
                key,
                buildParam(),
                t,
                do_type,
                city,
                pname,
                weather
        );

        // Network work runs on an IO thread. observeOn moves the result to the main thread so the
        // subscriber can update views, and unsubscribing also happens there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds the same ten tab-separated channel and device fields, in the same order, as the other
     * loaders. Each class holds its own copy, so a change to the format must be made in every
     * copy.
     */
    private String buildParam() {
        return ChannelNames.primaryName + SEPARATOR + ChannelNames.primaryId + SEPARATOR
                + DeviceInfo.getImei() + SEPARATOR + DeviceInfo.getMacAddress() + SEPARATOR
                + DeviceInfo.getModel() + SEPARATOR + DeviceInfo.getOsVersion() + SEPARATOR
                + DeviceInfo.getBrand() + SEPARATOR + DeviceInfo.getAppVersion() + SEPARATOR
                + DeviceInfo.getScreenSize()+ SEPARATOR
                + DeviceInfo.getResolution();
    }
}
