/*
 * Keeps the splash-screen ad configuration and the cached ad page. A singleton holds the last
 * ScreenAdInfo read from the object cache under "data"/"ad". A config request refreshes that entry
 * and, when the reply says to show an ad, a second request saves the ad page as "screenad.html".
 * The loading flag stops overlapping fetches. requestAd sets it, and the callbacks clear it on an
 * empty reply, a parse error, show_adv false, the end of the page download, or a failed config
 * request. showAdIfReady refetches only when forced or when the cached info is missing or more
 * than a day old.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyralin.common.util.file.CacheHelper;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;
import com.cyralin.eastfirst.common.data.remote.request.StringResponseHandler;
import com.cyralin.eastfirst.common.domain.model.ScreenAdInfo;
import com.cyralin.eastfirst.config.AppConstants;

import org.json.JSONObject;

/**
 * 类描述： 闪屏广告逻辑帮助类
 */
public class ScreenAdHelper {

    /**
     * Created lazily on the first getInstance call, using that caller's application context. Later
     * contexts are ignored.
     */
    private static ScreenAdHelper instance;

    private Context context;

    /**
     * True from requestAd until one of the callbacks clears it. While it is true, further
     * requestAd calls do nothing.
     */
    private boolean loading = false;

    /**
     * Null when nothing has been cached yet.
     */
    private ScreenAdInfo adInfo;

    private ScreenAdHelper(Context context) {
        this.context = context;
        adInfo = (ScreenAdInfo) CacheUtils.readObject(context, "data", "ad");
    }

    public static ScreenAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenAdHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Uses only the in-memory copy and does not reload the cache.
     */
    public boolean shouldShowAd() {
        return adInfo != null && adInfo.isShow_adv();
    }

    /**
     * 请求广告配置信息
     */
    public void requestAd() {
        if (!loading) {
            loading = true;
            HttpJsonRequest httpJsonRequest = new HttpJsonRequest(context.getApplicationContext(), AppConstants.startTtggUrl);
            // AdDialogCallback with a null dialog acts as the inner callback so that a failed
            // config request clears loading.
            httpJsonRequest.request(new AdConfigCallback(context.getApplicationContext(), new AdDialogCallback(context, null)));
        }
    }

    /**
     * 必要时请求广告配置信息
     *
     * @param forcible true表示直接请求
     */
    public void showAdIfReady(boolean forcible) {
        // A forced call skips the expiry check, but requestAd still refuses to start while a fetch
        // is running.
        if (forcible) {
            requestAd();
        } else if (isAdExpired() && !loading) {
            requestAd();
        }
    }

    /**
     * 刷新广告设置
     *
     * @return true表示无广告
     */
    public boolean refreshAdInfo() {
        // Returns true when the cache holds no ad info.
        adInfo = (ScreenAdInfo) CacheUtils.readObject(context, "data", "ad");
        Log.e("tag", "scadINfo==>" + adInfo);
        return adInfo == null;
    }

    /**
     * 判断广告是否失效
     *
     * @return boolean 广告是否失效
     */
    private boolean isAdExpired() {
        boolean isExpired = true;
        // If adInfo is null, the cache is reloaded. If it is still null, the ad counts as expired
        // so a fetch happens.
        if (adInfo != null || !refreshAdInfo()) {
            long currentTime = System.currentTimeMillis();
            long lastTime = adInfo.getDownload_time();
            // show_adv false is never expired, so only a forced call refetches. Otherwise the info
            // stays fresh for 86400000 ms (24 hours). For example, info downloaded at T is not
            // expired at T+23h but is expired at T+25h.
            if (!adInfo.isShow_adv()) {
                //没有广告
                isExpired = false;
            } else if (currentTime < lastTime + 86400000L) {
                //距上次更新不足一天
                isExpired = false;
            }
        }
        return isExpired;
    }

    /**
     * 缓存广告页面
     *
     * @param url 广告页面链接
     */
    public void cacheAdHtml(String url) {
        // The page request is started here without touching loading. AdCacheCallback is the one
        // that clears it.
        HttpJsonRequest httpJsonRequest = new HttpJsonRequest(context, url);
        httpJsonRequest.request(new AdCacheCallback(context));
    }

    class AdConfigCallback extends StringResponseHandler {

        public AdConfigCallback(Context context, HttpCallback callback) {
            super(context, callback);
        }

        @Override
        public void handleResponse(String response) {
            try {
                Log.e("tag", response);
                if (TextUtils.isEmpty(response)) {
                    //没有获取到数据
                    loading = false;
                    return;
                }
                // All five keys are required. A missing key throws, and the catch below clears
                // loading.
                JSONObject json = new JSONObject(response);
                long delay_day = json.getLong("delay_day");
                long interval = json.getLong("interval");
                boolean status = json.getBoolean("status");
                boolean show_adv = json.getBoolean("show_adv");
                String url = json.getString("url");
                // The parse time becomes the download time that isAdExpired measures the 24 hours
                // from.
                long time = System.currentTimeMillis();
                ScreenAdInfo screenAdInfo = new ScreenAdInfo(status, delay_day, show_adv, interval, url, time);
                // Saves to the cache first, then reloads. getInstance returns this same singleton,
                // so its in-memory adInfo now matches the cache.
                CacheUtils.saveObject(ScreenAdHelper.this.context, "data", "ad", screenAdInfo);
                ScreenAdHelper screenAdHelper = ScreenAdHelper.getInstance(ScreenAdHelper.this.context);
                screenAdHelper.refreshAdInfo();
                // When an ad is to be shown, loading stays true until the page download finishes.
                if (show_adv) {
                    screenAdHelper.cacheAdHtml(url);
                } else {
                    loading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading = false;
            }
        }
    }

    /**
     * 缓存网页回调类
     *
     */
    class AdCacheCallback extends StringResponseHandler {

        public AdCacheCallback(Context context) {
            super(context);
        }

        @Override
        public void handleResponse(String response) {
            // Cleared before anything else, whatever the reply. An empty reply leaves any
            // previously saved page file in place.
            loading = false;
            try {
                if (!TextUtils.isEmpty(response)) {
                    CacheHelper.saveText(ScreenAdHelper.this.context, "screenad.html", response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告配置请求的回调类
     *
     */
    class AdDialogCallback extends LoginCallback {

        public AdDialogCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean handleFailure() {
            // Clears loading when the config request fails, so a later requestAd can try again.
            loading = false;
            return true;
        }
    }
}
