package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.http.client.CacheStore;
import com.cyralin.eastfirst.config.AppConstants;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报首次订阅的频道日志
 */
public class FirstChannelLogHelper {

    /**
     * Posts the channel names, orders and types, each list joined with ",", to the app log
     * upload on its own thread; the reply is not read.
     */
    public static void sendLog(int logType, List<String> names, List<Integer> orders, List<String> types) {
        final List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("logtype", String.valueOf(logType)));
        params.add(new BasicNameValuePair("name", TextUtils.join(",", names)));
        params.add(new BasicNameValuePair("order", TextUtils.join(",", orders)));
        params.add(new BasicNameValuePair("type", TextUtils.join(",", types)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheStore.load(AppConstants.URL_UPLOAD_LOG, params);
            }
        }).start();
    }
}
