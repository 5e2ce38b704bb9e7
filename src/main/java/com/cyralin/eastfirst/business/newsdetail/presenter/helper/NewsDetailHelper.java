/*
 * Builds the report requests of the detail page and the keys derived from an article URL.
 * commonParams puts the device and account fields into a new map. reportRead and report each add
 * their own fields to that map and post it through ReportHelper to different report URLs.
 * reportRead passes the outcome on to a LoginCallback, while report is fire-and-forget. Most
 * values pass through NumberUtils.format before they go into a key or a map.
 */
package com.cyralin.eastfirst.business.newsdetail.presenter.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 详情页上报帮助类：文章链接的加密与取键，阅读上报（ReportScheduler）和事件上报（视频）。
 */
public class NewsDetailHelper {

    private Context context;

    public NewsDetailHelper(Context context) {
        this.context = context;
    }

    /**
     * 加密文章URL
     */
    public String encryptUrl(String url) {
        // The MD5 digest of the formatted URL. The same URL always yields the same digest, so it
        // can serve as a stable identifier.
        return Md5Utils.md5(NumberUtils.format(url));
    }

    /**
     * 文章URL的键：最后一段路径去掉扩展名
     */
    public String getUrlKey(String url) {
        return DeviceUtils.getFileName(NumberUtils.format(url));
    }

    /**
     * 阅读上报：在读的文章（类别、标签、附加值），结果交给 callback
     */
    public void reportRead(Context context, String category, String label, String extra, final LoginCallback callback) {
        // Every call gets its own map from commonParams, so fields from one report never carry
        // over into another.
        Map<String, String> params = commonParams();
        params.put("category", NumberUtils.format(category));
        params.put("label", NumberUtils.format(label));
        params.put("extra", NumberUtils.format(extra));
        // onNext maps to onSuccess and onError to onError. onCompleted does nothing, so a stream
        // that completes without emitting a value calls neither callback method.
        ReportHelper.postWithCallback(AppConstants.URL_ONLINE, params, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError();
            }

            @Override
            public void onNext(String s) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 事件上报（播放、暂停等）
     */
    public void report(Context context, String type, String channel, String action, String newsType,
                       String params, String hotnews, String recommendtype, String actionCode,
                       String suptop, int pgnum, String idx, String quality) {
        Map<String, String> map = commonParams();
        map.put("type", NumberUtils.format(type));
        map.put("channel", NumberUtils.format(channel));
        map.put("action", NumberUtils.format(action));
        map.put("newstype", NumberUtils.format(newsType));
        map.put("params", NumberUtils.format(params));
        map.put("hotnews", NumberUtils.format(hotnews));
        map.put("recommendtype", NumberUtils.format(recommendtype));
        map.put("actioncode", NumberUtils.format(actionCode));
        map.put("suptop", NumberUtils.format(suptop));
        // pgnum is an int, so it is turned into a string directly instead of going through format;
        // for example, 3 becomes "3".
        map.put("pgnum", String.valueOf(pgnum));
        map.put("idx", NumberUtils.format(idx));
        map.put("quality", NumberUtils.format(quality));
        ReportHelper.post(AppConstants.URL_WAP_DATA, map);
    }

    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ime", NumberUtils.format(DeviceInfo.getImei()));
        params.put("deviceid", NumberUtils.format(DeviceInfo.getDeviceId()));
        // A logged-out user is sent as account "0" and their account id is never read.
        params.put("ttaccid", DeviceInfo.isLoggedIn() ? NumberUtils.format(DeviceInfo.getAccid()) : "0");
        params.put("qid", NumberUtils.format(DeviceInfo.getQid()));
        params.put("typeid", NumberUtils.format(DeviceInfo.getTypeId()));
        params.put("ver", NumberUtils.format(DeviceInfo.getAppVersion()));
        // This value is fixed and is the only common field not passed through format.
        params.put("os", "Android");
        return params;
    }
}
