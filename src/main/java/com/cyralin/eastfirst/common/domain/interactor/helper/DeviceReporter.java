/*
 * Reports the device IMEI and a caller-supplied mid, plus the common parameters added by the
 * inherited addParam, to the push statistics URL.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.data.remote.http.DefaultCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设备信息上报
 */
public class DeviceReporter extends NewsLoaderBase {
    /**
     * 上报设备信息
     */
    public void reportDevice(Context context, String mid) {
        // The mid value is sent as given, with no null check here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ime", DeviceUtils.getImei(context)));
        params.add(new BasicNameValuePair("mid", mid));

        // 添加通用参数
        addParam(context, params);

        String apiUrl = AppConstants.statMiPushUrl;
        HttpRequest httpRequest = new HttpRequest(context, apiUrl, params);
        // reportDevice returns nothing and takes no callback, so the reply is handled only by
        // DefaultCallback.
        httpRequest.execute(new DefaultCallback(context));
    }
}
