/*
 * Restores the vertical channel list from the database and refreshes it from the server, saving
 * each response before handing it to a callback. restoreVerticalList and fetchVerticalList share
 * the database key vertical, so a successful fetch is what the next restore reads.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelListCallback;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * 垂直频道内容加载器：从本地缓存恢复数据并通过网络请求进行刷新
 */
public class VerticalChannelLoader {

    /**
     * The target list is cleared and refilled only when both it and the cached list exist;
     * otherwise it is left untouched.
     */
    public void restoreVerticalList(List<TitleInfo> list) {
        List<TitleInfo> cached = ServerChannelDao.getInstance(CommonUtils.getContext()).getTitleList("vertical");
        if (cached != null && list != null) {
            list.clear();
            list.addAll(cached);
        }
    }

    public void fetchVerticalList(final ChannelListCallback callback) {
        // 构造请求参数
        String userId = "";
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            userId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        String appId = ChannelNames.primaryId;
        String appName = ChannelNames.primaryName;
        String imei = DeviceInfo.getDeviceId();
        String version = DeviceInfo.getOsVersion();
        String messageId = AppConfig.appTypeId;
        String model = DeviceInfo.getModel();
        String brand = DeviceInfo.getBrand();
        String network = DeviceInfo.getNetworkType();
        String packageName = AppConfig.appVer;
        // Request parameters are ten values joined by tabs in a fixed order. The user id is eighth
        // and is an empty string when logged out, which keeps every later field at its position.
        String paramString = appName + "\t" + appId + "\t" + imei + "\t" + version + "\t" + messageId + "\t" + model + "\t" + brand + "\t" + userId + "\t" + packageName + "\t" + network;
        // 发起网络请求
        RetrofitFactory.createService(ApiService.class)
                .getTitles(AppConstants.columnsAllUrl, paramString)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1() {
                    // The response is saved under vertical on a new thread before the switch to
                    // the main thread, so the cache is written even when callback is null.
                    @Override
                    public void call(Object o) {
                        saveVerticalList((List<TitleInfo>) o);
                    }

                    private void saveVerticalList(List<TitleInfo> list) {
                        ServerChannelDao.getInstance(CommonUtils.getContext()).saveChannel("vertical", list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Runs on the main thread and passes the list on only when a callback was
                    // given.
                    @Override
                    public void onNext(Object o) {
                        deliverList((List<TitleInfo>) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // onError has an empty body, so a failed request never reaches callback and
                    // nothing is saved.
                    @Override
                    public void onError(Throwable e) {
                    }

                    private void deliverList(List<TitleInfo> list) {
                        if (callback != null) {
                            callback.onListLoaded(list);
                        }
                    }
                });
    }
}
