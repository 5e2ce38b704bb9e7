/*
 * Posts a bind event to the task bind URL for one account id, together with device values (imei,
 * oem, qid, version, machine, platform). It logs the parameters before sending and hands the reply
 * to a TaskHttpRequestCallback.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequest;
import com.cyralin.eastfirst.common.net.http.request.TaskHttpRequestCallback;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindWeixinReporter {

    public void report(Context context, String accid) {
        List<NameValuePair> nvps = new ArrayList<>();

        String imei = DeviceInfo.getImei();
        String oem = DeviceInfo.getOem();
        String qid = DeviceInfo.getQid();
        String plantform = DeviceInfo.getPlatform();
        String machine = DeviceInfo.getMachine();
        String version = DeviceInfo.getVersion();

        nvps.add(new BasicNameValuePair("accid", accid));
        nvps.add(new BasicNameValuePair("imei", imei));
        nvps.add(new BasicNameValuePair("oem", oem));
        nvps.add(new BasicNameValuePair("qid", qid));
        nvps.add(new BasicNameValuePair("version", version));
        nvps.add(new BasicNameValuePair("machine", machine));
        // The key is spelled "plantform" and goes out exactly as written, so changing the spelling
        // changes the field name the request carries.
        nvps.add(new BasicNameValuePair("plantform", plantform));

        String url = AppConstants.taskBindWeixinUrl;
        SimpleHttpRequest httpUtil = new SimpleHttpRequest(context, url, nvps);
        LogUtil.logParams(url, nvps);
        // The callback is given the application context rather than the passed-in context, which
        // may be an Activity, while the request is in flight.
        TaskHttpRequestCallback bindCallback = new TaskHttpRequestCallback(context.getApplicationContext(), url);

        httpUtil.send(bindCallback);

    }
}
