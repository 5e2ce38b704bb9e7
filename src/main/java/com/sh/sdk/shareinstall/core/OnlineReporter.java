/*
 * Sends one online-time record to the stats server, with device details, the channel and the
 * seconds passed in. The reply and any failure are ignored, so a lost record is not resent and no
 * local state changes.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.net.http.HttpCallback;
import com.sh.sdk.shareinstall.net.http.HttpClient;
import com.sh.sdk.shareinstall.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线时长
 */
public class OnlineReporter {

    private Context context;

    public OnlineReporter(Context context) {
        this.context = context;
    }

    /**
     * onlineTime is sent as given. LifecycleTracker supplies whole seconds as a decimal string.
     */
    public void sendOnlineLog(String appKey, String onlineTime, String channel) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appkey", appKey);
        requestMap.put("v", "1.0.2");
        requestMap.put("ime", DeviceInfo.getImei(context));
        requestMap.put("os", "Android");
        requestMap.put("osver", DeviceInfo.getOsVersion());
        requestMap.put("device", DeviceInfo.getDeviceModel());
        requestMap.put("onlinetime", onlineTime);
        requestMap.put("channel", channel);

        HttpClient.post("https://stats.example/log/online", requestMap, new HttpCallback.ResponseListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int statusCode, String error) {
            }
        });
    }
}
