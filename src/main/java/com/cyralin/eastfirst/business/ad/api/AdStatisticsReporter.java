/*
 * Sends ad impression and click statistics, plus simple ad record requests. reportStatistic
 * gathers fields from the DspAdStatistToServerParams bean, device helpers and login state, and
 * sends them on the IO scheduler. It hands the result to AdStatSubscriber, which deletes the ad's
 * row from the ad cache once the stream completes. sendAdRecord issues a request carrying the user
 * agent, and its callbacks act on nothing.
 */
package com.cyralin.eastfirst.business.ad.api;

import rx.schedulers.Schedulers;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import okhttp3.ResponseBody;

import rx.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdStatisticsReporter {
    private Context context;

    
    public AdStatisticsReporter(Context context) {
        this.context = context;
    }

    /**
     * 上报广告展示以及点击上报
     */
    public void reportStatistic(final String flag, String reportUrl, String jump_url,
                                String adv_id, final DspAdStatistToServerParams statistInfo) {
        // Nothing is sent when there is no jump URL, so no cache row is deleted either.
        if (TextUtils.isEmpty(jump_url)) {
            return;
        }

        String idx = statistInfo.getIdx();
        String newstype = statistInfo.getNewstype();
        String fromStr = statistInfo.getFrom();
        String toStr = statistInfo.getTo();
        // Two ad ids reach the request: advid from the bean and the adv_id argument. The
        // subscriber deletes by the bean's value.
        String advid = statistInfo.getAdv_id();
        String appSName = ChannelNames.secondaryName;
        String sn = ChannelNames.secondaryId;
        String cid = DeviceInfo.getPosition();
        String userid = DeviceInfo.getImei();
        String qid = DeviceInfo.getQid();
        String type = DeviceInfo.getTypeId();
        String app_ver = DeviceInfo.getAppVersion();
        String uuid = DeviceInfo.getDeviceId();
        String pname = DeviceInfo.getChannel();
        String pagenum = statistInfo.getPgnum();
        String lat = DeviceInfo.getLat();
        String lon = DeviceInfo.getLng();
        String apppkg = AppConfig.appKind + "";
        String ua = CommonUtils.getUserAgent();
        String version = "3.0.1";

        String odId = "null";
        // The user agent falls back to "null". It is passed twice in the call, as the second
        // argument and again near the end.
        if (TextUtils.isEmpty(ua) || ua.equals("")) {
            ua = "null";
        }

        String ttaccid = "null";
        boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
        if (isLogin) {
            ttaccid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        ApiService service = RetrofitFactory.createSimpleService(ApiService.class);
        // Arguments are positional, so their order must match reportAdStatistic's parameter list.
        // Both subscription and observation use the IO scheduler, so the subscriber's callbacks,
        // including the cache delete, run off the main thread.
        service.reportAdStatistic(flag, ua, appSName, sn, cid, advid, userid, qid, type,
                app_ver, uuid, ttaccid, pname, newstype, fromStr, toStr, idx,
                odId, adv_id, jump_url, reportUrl, pagenum, lat, lon, apppkg, ua, version)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new AdStatSubscriber(statistInfo.getAdv_id()));
    }

    public void sendAdRecord(final String adId) {
        // The try block covers only building and enqueuing the call. Errors during the request
        // arrive in onFailure, which ignores them.
        try {
            ApiService service = RetrofitFactory.createSimpleService(ApiService.class);
            String ua = CommonUtils.getUserAgent();
            if (TextUtils.isEmpty(ua) || ua.equals("")) {
                ua = "null";
            }

            Call<ResponseBody> call = service.getWithUserAgent(adId, ua);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null && response.body() != null) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the ad id captured at construction. When the report completes, that ad is removed from
     * the ad cache table; onError removes nothing.
     */
    private static class AdStatSubscriber extends Subscriber {
        private String adId;

        public AdStatSubscriber(String adId) {
            this.adId = adId;
        }

        @Override
        public void onCompleted() {
            AdCacheDao.getInstance(CommonUtils.getContext()).deleteByAdvId(adId);
        }

        @Override
        public void onNext(Object o) {
            // Each emitted item is cast to String, so a non-string response item throws
            // ClassCastException here.
            onAdResult((String) o);
        }

        public void onAdResult(String responce) {

        }

        @Override
        public void onError(Throwable e) {
        }
    }

}
