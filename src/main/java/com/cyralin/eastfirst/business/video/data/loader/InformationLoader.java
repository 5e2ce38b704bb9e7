/*
 * Fetches a video information list from the server and keeps a single InformationEntity in a cache
 * keyed by url and key. loadInformation gathers the start type, network type, location values and
 * a tab-joined device string, then passes them with the caller's query values to the Retrofit
 * getInformationList call, which returns an RxJava Observable. Each result goes to the
 * subscriber's doInBackground on an IO thread before the subscriber's own callbacks run on the
 * main thread. The cache methods are separate from the network call, so the caller decides when to
 * store a result and when to read it back.
 */
package com.cyralin.eastfirst.business.video.data.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InformationLoader {
    /**
     * Joins the ten fields in buildParam; the fields stay apart as long as none of the values
     * itself contains a tab.
     */
    private static final String SEPARATOR = "\t";

    public InformationLoader() {
    }

    /**
     * context is never read here, because the network type comes from CommonUtils.getContext().
     * The method returns at once and the results arrive only through subscriber.
     */
    public void loadInformation(Context context, BackgroundTask<InformationEntity> subscriber,
                                String url, String key, String type, String stype, String vtype) {
        String videoGetUrl = AppConstants.videoGetUrl;
        String t = AppConfig.startType;//启动类型
        String do_type = NetworkUtils.getNetworkType(CommonUtils.getContext());
        // An empty or null city or province is sent as the literal text "null" rather than left
        // out, so every request carries all three location fields.
        String city = TextUtils.isEmpty(LocationHistory.cityName) ? "null" : LocationHistory.cityName;//城市
        String pname = TextUtils.isEmpty(LocationHistory.provinceName) ? "null" : LocationHistory.provinceName;//省会名称
        String recentLocations = LocationHistory.getRecentLocations();
        // The value from getRecentLocations is passed in the weather slot, with the same "null"
        // fallback.
        String weather = TextUtils.isEmpty(recentLocations) ? "null" : recentLocations;

        ApiService apiService = RetrofitFactory.createService(ApiService.class);

        Observable<InformationEntity> observable = apiService.getInformationList(
                videoGetUrl,
                url,
                key,
                type,
                stype,
                vtype,
                buildParam(),
                t,
                do_type,
                city,
                pname,
                weather
        );

        // The request and the doOnNext step both run on an IO thread, so doInBackground can do
        // blocking work. Only after that step does observeOn switch to the main thread, where the
        // subscriber's callbacks run and where unsubscribing also happens.
        observable.subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .doOnNext(new Action1<InformationEntity>() {
                      @Override
                      public void call(InformationEntity informationEntity) {
                          handleResult(informationEntity);
                      }

                      // Called from call above; the boolean that doInBackground returns is
                      // discarded on this path.
                      public void handleResult(InformationEntity informationEntity) {
                          subscriber.doInBackground(informationEntity);
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .unsubscribeOn(AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }

    /**
     * Returns null both when nothing is stored and when the stored object is of another type, so a
     * caller needs only one null check.
     */
    public InformationEntity getCachedInformation(Context context, String url, String key) {
        Object data = CacheUtils.readObject(context, url, key);

        if(data != null && data instanceof InformationEntity) {
            return (InformationEntity) data;
        }
        return null;
    }

    /**
     * Stores info under the same url and key pair that getCachedInformation reads.
     */
    public void cacheInformation(Context context, String url, String key, InformationEntity info) {
        CacheUtils.saveObject(context, url, key, info);
    }

    /**
     * Builds ten tab-separated fields in a fixed order: channel name, channel id, IMEI, MAC
     * address, model, OS version, brand, app version, screen size and resolution. For example,
     * with channel name A and id 1 the string begins "A\t1\t".
     */
    private String buildParam() {
        return ChannelNames.primaryName + SEPARATOR + ChannelNames.primaryId + SEPARATOR
                + DeviceInfo.getImei() + SEPARATOR + DeviceInfo.getMacAddress() + SEPARATOR
                + DeviceInfo.getModel() + SEPARATOR + DeviceInfo.getOsVersion() + SEPARATOR
                + DeviceInfo.getBrand() + SEPARATOR + DeviceInfo.getAppVersion() + SEPARATOR
                + DeviceInfo.getScreenSize() + SEPARATOR
                + DeviceInfo.getResolution();
    }
}
