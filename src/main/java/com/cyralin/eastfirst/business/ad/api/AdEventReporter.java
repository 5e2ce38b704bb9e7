/*
 * Sends one ad event report to the DSP open URL without waiting for it. It combines device and
 * channel identifiers from static helpers with the caller's event fields, queues the request
 * asynchronously, and ignores both the response and any error.
 */
package com.cyralin.eastfirst.business.ad.api;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdEventReporter {

    /**
     * 上报广告埋点信息
     */
    public void reportAdEvent(String eventCode, String msg, String artId, String artType, String webUrl, String clickUrl) {
        // The network parameter defaults to the literal text "null" so it always carries a value.
        // Only when location is enabled is it replaced, and then by the location string rather
        // than a network type.
        String network = "null";
        if (DeviceInfo.isLocationEnabled()){
            network = DeviceInfo.getLocation();
        }
        ApiService apiService = RetrofitFactory.createSimpleService(ApiService.class) ;
        Call<ResponseBody> adEventCall = apiService.postAdEvent(
                AppConstants.dspOpenUrl,
                ChannelNames.secondaryName,
                ChannelNames.secondaryId,
                DeviceInfo.getImei(),
                DeviceInfo.getQid(),
                DeviceInfo.getTypeId(),
                DeviceInfo.getScreenDensity(),
                DeviceInfo.getChannel(),
                network,
                DeviceInfo.getChannel(),
                DeviceInfo.getSlotInfo(),
                eventCode,
                msg,
                artId,
                artType,
                webUrl,
                clickUrl
                );

        // enqueue runs the request off the calling thread. Both callbacks are empty, so a failed
        // report is not retried or surfaced, and the caller receives no result.
        adEventCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
