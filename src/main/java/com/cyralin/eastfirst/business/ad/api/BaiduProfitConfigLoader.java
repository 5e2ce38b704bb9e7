/*
 * Fetches a remote profit configuration, stores its flags in EastnewsPrefs, and then asks
 * AdConfigManager to reload. refresh supplies a BackgroundTask whose doInBackground writes the
 * flags. requestConfig runs the request on a shared thread pool and calls that task inside map on
 * the same thread, before switching to the main thread. It also subscribes the task, so
 * onCompleted triggers the reload there.
 */
package com.cyralin.eastfirst.business.ad.api;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.AdConfigManager;
import com.cyralin.eastfirst.common.domain.model.BaiduYunkongConfigResponse;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import rx.functions.Func1;

public class BaiduProfitConfigLoader {

    public void refresh() {
        requestConfig(new BackgroundTask<BaiduYunkongConfigResponse>() {
            @Override
            public boolean doInBackground(BaiduYunkongConfigResponse object) {
                return saveConfig(object);
            }

            // A null response writes nothing. The method returns false in every case, and
            // requestConfig stores that value with setResult.
            public boolean saveConfig(BaiduYunkongConfigResponse object) {
                if (object != null) {
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu_xxl", object.isProfit_baidu_xxl());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu", object.isProfit_baidu());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu_ny", object.isProfit_baidu_ny());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu_rd", object.isProfit_baidu_rd());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu_video", object.isProfit_baidu_video());
                    // The response's video flag is written under two separate keys, so readers of
                    // either key see the same value.
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "baidu_video_ad", object.isProfit_baidu_video());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_baidu_imgs", object.isProfit_baidu_imgs());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_wifi_xxl", object.isProfit_wifi_xxl());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_wifi_neiye", object.isProfit_wifi_neiye());
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "profit_wifi_redian", object.isProfit_wifi_redian());
                }
                return false;
            }


            // This runs on the main thread because of observeOn. It reloads even when the response
            // was null and nothing was saved.
            @Override
            public void onCompleted() {
                // 通知 AdConfigManager 配置更新
                AdConfigManager.getInstance(CommonUtils.getContext()).reload();
            }

            // Errors are dropped, so the earlier preference values remain and no reload happens.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void requestConfig(final BackgroundTask<BaiduYunkongConfigResponse> task) {
        String url = AppConstants.tempBdUrl;
        // The device is identified by IMEI, app type id, the analytics SDK's channel and a device
        // id, passed by position to getYunkongConfig.
        String imei = DeviceUtils.getImei(CommonUtils.getContext());
        String appId = AppConfig.appTypeId;
        String umeng = com.umeng.analytics.AnalyticsConfig.getChannel(CommonUtils.getContext());
        String sg_uid = DeviceUtils.getDeviceId();

        ApiService apiRequest = RetrofitFactory.createService(ApiService.class);
        apiRequest.getYunkongConfig(url, imei, appId, umeng, sg_uid)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .map(new Func1() {
                    @Override
                    public Object call(Object result) {
                        BaiduYunkongConfigResponse response = (BaiduYunkongConfigResponse) result;
                        boolean bret = task.doInBackground(response);
                        task.setResult(bret);
                        return response;
                    }
                })
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
