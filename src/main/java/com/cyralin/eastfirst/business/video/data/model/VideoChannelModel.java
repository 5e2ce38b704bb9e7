/*
 * Fetches the list of video channel titles from the videoColumnsUrl endpoint, sending the
 * tab-joined device string as the only parameter. Inside the stream, the subscriber's
 * doInBackground receives the list and its boolean result is stored back through setResult. The
 * same list is then passed on unchanged to the subscriber.
 */
package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class VideoChannelModel {
    private static final String SEPARATOR = "\t";

    public VideoChannelModel() {
    }

    public void fetchVideoChannel(final BackgroundTask<List<TitleInfo>> subscriber) {
        ApiService apiService = RetrofitFactory.createService(ApiService.class);

        Observable<List<TitleInfo>> observable = apiService.getByParam(
                AppConstants.videoColumnsUrl + "?",
                buildParam());

        // map comes after observeOn(mainThread), so doInBackground here runs on the main thread,
        // not on the IO thread as it does in InformationLoader.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .map(new Func1<List<TitleInfo>, List<TitleInfo>>() {
                    @Override
                    public List<TitleInfo> call(List<TitleInfo> titleInfos) {
                        // setResult runs before map returns, so the subscriber already holds the
                        // outcome when its onNext receives the same list.
                        boolean result = subscriber.doInBackground(titleInfos);
                        subscriber.setResult(result);
                        return titleInfos;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Ten fields in a fixed order: channel name, channel id, IMEI, MAC address, model, OS version,
     * brand, app version, screen size and resolution, each joined by a tab.
     */
    private String buildParam() {
        return ChannelNames.primaryName
                + SEPARATOR + ChannelNames.primaryId
                + SEPARATOR + DeviceInfo.getImei()
                + SEPARATOR + DeviceInfo.getMacAddress()
                + SEPARATOR + DeviceInfo.getModel()
                + SEPARATOR + DeviceInfo.getOsVersion()
                + SEPARATOR + DeviceInfo.getBrand()
                + SEPARATOR + DeviceInfo.getAppVersion()
                + SEPARATOR + DeviceInfo.getScreenSize()
                + SEPARATOR + DeviceInfo.getResolution();
    }
}
