/*
 * Reports an activity share to the share URL. It gathers device, network, carrier, channel,
 * resolution and account fields from DeviceInfo and ChannelNames, and adds the caller's tag, uid,
 * share type and extra string. The request is sent asynchronously and both outcomes are ignored.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.DeviceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动上报
 */

public class ActivityReportModel {
    private static ActivityReportModel mActivityReportModel;

    /**
     * Created on first call and reused afterwards.
     */
    public static ActivityReportModel getInstance() {
        if (mActivityReportModel == null) {
            mActivityReportModel = new ActivityReportModel();
        }
        return mActivityReportModel;
    }

    public void reportActivityInfo(String tag,String uid,String shareType,String str) {
        String url= AppConstants.actShareUrl;
        String imei=DeviceInfo.getImei();
        String devicemodel = DeviceInfo.getModel();
        String osversion = DeviceInfo.getOsVersion();
        // The Android id is sent only when DeviceInfo reports one; otherwise the field is null.
        String androidid =DeviceInfo.hasAndroidId() ? DeviceInfo.getAndroidId() : null;
        String netstate =DeviceInfo.getNetworkType();
        String phoneoperator=DeviceInfo.getCarrier();
        String channelstr = ChannelNames.secondaryId;
        String channelname = ChannelNames.secondaryName;
        String resolution = DeviceInfo.getResolution();//屏幕分辨率
        String userid = DeviceInfo.getAccid();

        ApiService discShareService = RetrofitFactory.createService(ApiService.class);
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
