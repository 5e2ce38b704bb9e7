/*
 * Keeps per-day read records in EastnewsPrefs and decides whether a push-opened article should be
 * shown or reported. trackReadCount resets the day's read caches and counters when the yyMMdd date
 * changes. For articles opened from a notification, it then records the post id through
 * recordReadUrl and reports a first read on a background thread. shouldShowPush and its helpers
 * consume one-shot values held in AppConfig, so their results depend on call order.
 */
package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadCountTracker {
    /**
     * 统计阅读数
     *
     * @param activity 当前页面，来源为推送时需要
     * @param from     新闻来源
     * @param post_id  文章ID
     */
    public static void trackReadCount(Activity activity, String from, String post_id) {

        String read_push_news_cach_url = "read_cache_url";
        String read_push_news_count = "read_count";
        // For a "notify" source, the method returns before the daily reset unless an activity is
        // given and the read_push_news preference is true.
        if (!TextUtils.isEmpty(from) && "notify".equals(from)) {
            if (null == activity) {
                return;
            }
            boolean isReadPushNews = EastnewsPrefs.getBoolean(activity.getApplicationContext(), "read_push_news", Boolean.valueOf(false));
            if (!isReadPushNews) {
                return;
            }
            read_push_news_cach_url = "read_push_news_cach_url";
            read_push_news_count = "read_push_news_count";
        }

        // The Android ID is appended to every per-day key; when it is unavailable, string
        // concatenation appends "null" instead.
        String androidId = null;
        if (DeviceInfo.hasAndroidId()) {
            androidId = DeviceInfo.getAndroidId();
        }

        String date = EastnewsPrefs.getString(CommonUtils.getContext(), "read_date", "160201");
        long mCurrentMills = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyMMdd").format(new Date(mCurrentMills));
        // On a new day both prefix pairs are reset, since read_date is written on every call and
        // a later call with the other prefix pair on the same day would not reset that pair.
        if (!today.equals(date)) {
            // 不是同一天
            EastnewsPrefs.putString(CommonUtils.getContext(), "read_cache_url" + androidId, "");
            EastnewsPrefs.putInt(CommonUtils.getContext(), "read_count" + androidId, 0);
            EastnewsPrefs.putString(CommonUtils.getContext(), "read_push_news_cach_url" + androidId, "");
            EastnewsPrefs.putInt(CommonUtils.getContext(), "read_push_news_count" + androidId, 0);
        }

        // read_date is written on every call that gets this far, so the reset above runs once per
        // day.
        EastnewsPrefs.putString(CommonUtils.getContext(), "read_date", today);

        if (!TextUtils.isEmpty(from) && "notify".equals(from)) {
            // recordReadUrl returns false only for a post id not yet in today's push cache. Each
            // id is therefore reported at most once per day under the same Android ID key.
            if (!recordReadUrl(read_push_news_cach_url, post_id)) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.postAction(AppConstants.taskReadPushNewsUrl);
                    }
                });
            }
        }
    }

    /**
     * 记录是否阅读过
     *
     * @param read_push_news_cach_url 缓存key前缀
     * @param post_id                 文章ID
     * @return 已阅读过返回 true，否则记录下来并返回 false
     */
    public static boolean recordReadUrl(String read_push_news_cach_url, String post_id) {
        boolean recordReadUrl = true;
        StringBuffer read = null;
        String androidId = null;
        if (DeviceInfo.hasAndroidId()) {
            androidId = DeviceInfo.getAndroidId();
        }

        // The cache is a chain of "|id|" segments, so reading "a" then "b" stores "|a||b|". The
        // check looks for the whole "|id|" segment.
        String readCache = EastnewsPrefs.getString(CommonUtils.getContext(), read_push_news_cach_url + androidId, "");
        // An empty cache starts the chain with this id; otherwise the id is appended only when its
        // segment is absent. The chain keeps growing until trackReadCount clears it on a new day.
        if (TextUtils.isEmpty(readCache)) {
            recordReadUrl = false;
            EastnewsPrefs.putString(CommonUtils.getContext(), read_push_news_cach_url + androidId, "|" + post_id + "|");
        } else {
            if (readCache.contains("|" + post_id + "|")) {
                recordReadUrl = true;
            } else {
                recordReadUrl = false;
                if (null == read) {
                    read = new StringBuffer();
                }
                read.delete(0, read.length());
                read.append(readCache).append("|" + post_id + "|");
                EastnewsPrefs.putString(CommonUtils.getContext(), read_push_news_cach_url + androidId, read.toString());
            }
        }
        return recordReadUrl;
    }

    /**
     * 推送是否还是满足需求
     *
     * @param context  上下文
     * @param from     新闻来源
     * @param showType 展示类型，为空时取 AppConfig.spareY
     * @return 是否满足
     */
    public static boolean shouldShowPush(Context context, String from, String showType) {
        boolean isShow = false;
        if (!TextUtils.isEmpty(from) && "notify".equals(from) && hasPendingPush(context)) {
            if (TextUtils.isEmpty(showType)) {
                // An empty showType takes AppConfig.spareY and clears it, so only the first such
                // call sees the stored value. Later calls get an empty type and return false.
                showType = AppConfig.spareY;
                AppConfig.spareY = "";
            }
            // "100" always shows, "101" shows only when the recommend refresh is due, and any
            // other type does not show.
            if ("100".equals(showType)) {
                isShow = true;
            } else if ("101".equals(showType)) {
                if (isRecommendRefreshDue()) {
                    isShow = true;
                }
            }
        }
        return isShow;
    }

    private static boolean isRecommendRefreshDue() {
        boolean isRefresh = false;
        long curTime = System.currentTimeMillis();
        long lastTime = AppConfig.lastSyncTime;
        // lastSyncTime is cleared as it is read, so a second call returns false until something
        // sets it again.
        AppConfig.lastSyncTime = 0;
        if (lastTime > 0) {
            int time = PollingConfigWorker.getInstance().getTuiJianChannelRefreshTime();
            // The interval from PollingConfigWorker is in seconds and falls back to three hours
            // when it is not positive. Example: 600 gives 600,000 ms, so a sync 11 minutes ago
            // (660,000 ms) is due.
            time = time > 0 ? time * 1000 : 3 * 60 * 60 * 1000;
            if (curTime - lastTime > time) {
                isRefresh = true;
            }
        }
        return isRefresh;
    }

    private static boolean hasPendingPush(Context context) {
        String pushNum = EastnewsPrefs.getString(context, "push_num", "0");
        // A pending push is any push_num other than empty or "0".
        return !TextUtils.isEmpty(pushNum) && !"0".equals(pushNum);
    }
}
