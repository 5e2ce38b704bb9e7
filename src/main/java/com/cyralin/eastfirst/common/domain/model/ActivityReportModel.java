package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.DeviceInfo2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动上报
 */

public class ActivityReportModel {
    private static ActivityReportModel mActivityReportModel;

    /**
     * Lazily created on first use and reused afterwards.
     */
    public static ActivityReportModel getInstance() {
        if (mActivityReportModel == null) {
            mActivityReportModel = new ActivityReportModel();
        }
        return mActivityReportModel;
    }

    public void reportActivityInfo(String tag,String uid,String shareType,String str) {
        String url= AppConstants.actShareUrl;
        String imei=DeviceInfo2.getImei();
        String devicemodel = DeviceInfo2.getModel();
        String osversion = DeviceInfo2.getOsVersion();
        // androidid is sent as null when the device has none.
        String androidid =DeviceInfo2.hasAndroidId() ? DeviceInfo2.getAndroidId() : null;
        String netstate =DeviceInfo2.getNetworkType();
        String phoneoperator=DeviceInfo2.getCarrier();
        String channelstr = ChannelNames.secondaryId;
        String channelname = ChannelNames.secondaryName;
        String resolution = DeviceInfo2.getResolution();//屏幕分辨率
        String userid = DeviceInfo2.getAccid();

        ApiService discShareService = RetrofitFactory.createService(ApiService.class);
        // The arguments are positional, so their order has to match the ApiService declaration
        // exactly.
        discShareService.reportActivityShare(url,imei,devicemodel,osversion,androidid,netstate,phoneoperator,channelstr
                ,channelname,resolution,userid,tag,uid,shareType,str).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
