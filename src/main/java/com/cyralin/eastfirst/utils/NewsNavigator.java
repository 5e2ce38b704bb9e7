/*
 * Static launcher for the news, image, topic, video, ad-video, live and mall screens. Most methods
 * pack a TopNewsInfo plus index, type and source strings into a Bundle under the shared key
 * constants, then start the target activity with it. The news-detail and east-mark routes pick
 * between hardware-accelerated and non-accelerated activities through HardwareAccelerationChecker.
 * Shorter overloads fill defaults, such as the literal text "null" for index and "-1" for the
 * push-dialog flag, and delegate to the fuller methods. Live entries funnel into
 * startLivePlayback, which resolves a live or playback URL from the room key.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.eastfirst.business.ad.view.ADVideoDetailActivity;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkNotHardwareActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomLauncher;
import com.cyralin.eastfirst.business.live.util.LiveRoomUrlResolver;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类集中管理新闻、视频等详情页的跳转逻辑；
 */

public class NewsNavigator {

    /**
     * Source tags meant for the from argument; the methods below store that argument unchanged
     * under FROM_KEY.
     */
    public static final String COMMENT_NEWS_TYPE_KEY = "comment_news_type";
    public static final String OPEN_COMMENT_KEY = "OPEN_COMMENT_KEY";
    public static final String FROM_PUSH_DIALOG_KEY = "from_push_dialog";
    public static final String NEWS_DETAIL_NEWS_SOURCE = "newsDetailNews";
    public static final String FROM_AD_SOURCE = "from_ad";
    public static final String FROM_SPLASH_AD_SOURCE = "from_splash_ad";
    public static final String NEWS_DETAIL_AD_SOURCE = "newsDetailAD";
    public static final String COMMENT_SOURCE = "comment";
    public static final String PERSON_CENTER_SOURCE = "person_center";
    public static final String FAVORITE_SOURCE = "favorite";
    public static final String SEARCH_SOURCE = "search";
    public static final String SUBSCRIBE_SOURCE = "subscribe";
    public static final String OFFLINE_SOURCE = "offLine";
    public static final String NEWS_TOPIC_SOURCE = "news_topic";
    public static final String HISTORY_SOURCE = "history";
    public static final String HISTORY_TYPE = "history";
    public static final String WIDGET_SOURCE = "widget";
    public static final String NOTIFY_SOURCE = "notify";
    public static final String DONGFANGHAO_SOURCE = "dongfanghao";
    public static final String PUSH_HISTORY_SOURCE = "pushhistory";
    public static final String H5_TO_APP_SOURCE = "h5ToApp";

    /**
     * Bundle keys written by the builders and launchers below. TYPE_KEY and FROM_KEY are the plain
     * strings "type" and "from", the same names that openMallActivity and openSmsVerifyForResult
     * use for their raw extras.
     */
    public static final String TOP_NEWS_INFO_KEY = "topNewsInfo";
    public static final String REVIEW_INFO_KEY = "reviewInfo";
    public static final String END_KEY = "endKey";
    public static final String TYPE_KEY = "type";
    public static final String FROM_KEY = "from";
    public static final String INDEX_KEY = "index";
    public static final String RESTART_KEY = "restart";
    public static final String SHOW_COMMENT_DIALOG_KEY = "show_comment_dialog";

    /**
     * 构建新闻详情页的Bundle对象
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param index    新闻位置
     * @param type     新闻类型
     * @param from     来源
     * @return Bundle对象
     */
    public static Bundle buildNewsBundle(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        // Index, type and from are stored exactly as given, so a null stays null, while the
        // default overloads pass the text "null" instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);
        bundle.putString(FROM_KEY, from);
        // The running marker is a string, not a boolean: "100" when ActivityUtils.isAppRunning()
        // is false and "101" when it is true.
        if (!ActivityUtils.isAppRunning()) {
            bundle.putString("backstage_whether_running", "100");
        } else {
            bundle.putString("backstage_whether_running", "101");
        }
        return bundle;
    }

    /**
     * 构建新闻详情页的Bundle对象, index设置为null
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param type     新闻类型
     * @param from     来源
     * @return Bundle对象
     */
    public static Bundle buildNewsBundleDefaultIndex(Context mContext, TopNewsInfo topNews, String type, String from) {
        // Passes the four-character text "null", not a null reference, so INDEX_KEY always holds a
        // non-null string.
        return NewsNavigator.buildNewsBundle(mContext, topNews, "null", type, from);
    }

    /**
     * 构建新闻详情页的Bundle对象，index设置为null；新闻对象仅设置url和preload字段
     *
     * @param mContext 上下文
     * @param url      url
     * @param type     新闻类型
     * @param from     来源
     * @return Bundle对象
     */
    public static Bundle buildUrlNewsBundle(Context mContext, String url, String type, String from, int preload) {
        // Uses a fresh TopNewsInfo carrying only the URL and preload value; every other field
        // keeps the default of a new TopNewsInfo.
        TopNewsInfo topNews = new TopNewsInfo();
        topNews.setUrl(url);
        topNews.setPreload(preload);
        return buildNewsBundle(mContext, topNews, "null", type, from);
    }

    /**
     * Unlike buildNewsBundle, this sets RESTART_KEY to true and SHOW_COMMENT_DIALOG_KEY to false,
     * and writes no backstage_whether_running entry.
     */
    public static Bundle buildRestartBundle(TopNewsInfo topNewsInfo, String type, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNewsInfo);
        bundle.putString(INDEX_KEY, "null");
        bundle.putString(TYPE_KEY, type);
        bundle.putString(FROM_KEY, from);
        bundle.putBoolean(RESTART_KEY, true);
        bundle.putBoolean(SHOW_COMMENT_DIALOG_KEY, false);
        return bundle;
    }

    /**
     * 构建新闻详情页的Bundle对象，index设置为null
     *
     * @param topNewsInfo 新闻对象
     * @param type        新闻类型
     * @param from        来源
     * @return Bundle对象
     */
    public static Bundle buildBackstageBundle(TopNewsInfo topNewsInfo, String type, String from) {
        // Same entries as buildNewsBundle with index fixed to "null". The running marker is
        // evaluated when the bundle is built, so a bundle kept and used later reflects the state
        // at build time.
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNewsInfo);
        bundle.putString(INDEX_KEY, "null");
        bundle.putString(TYPE_KEY, type);
        bundle.putString(FROM_KEY, from);
        if (!ActivityUtils.isAppRunning()) {
            bundle.putString("backstage_whether_running", "100");
        } else {
            bundle.putString("backstage_whether_running", "101");
        }
        return bundle;
    }

    /**
     * 打开新闻详情页（最终）
     *
     * @param mContext     上下文
     * @param topNews      新闻对象
     * @param index        新闻位置
     * @param type         新闻类型
     * @param from         新闻来源
     * @param fromPushDail 是否来自推送对话框
     */
    public static void openNewsDetailWithPushFlag(Context mContext, TopNewsInfo topNews, String index, String type, String from, String fromPushDail) {
        Intent intent;
        // topNews must not be null, because getIsvideo is called on it first. The hardware
        // activity is chosen when the device is accelerated or isvideo is 1. For example, a
        // non-accelerated device with isvideo 1 still gets NewsDetailHardwareActivity, and only a
        // non-accelerated device with any other isvideo value gets NewsDetailNotHardwareActivity.
        int isvideo = topNews.getIsvideo();
        HardwareAccelerationChecker checker = HardwareAccelerationChecker.getInstance(mContext);
        if (checker.isHardwareAccelerated() || isvideo == 1) {
            intent = new Intent(mContext, NewsDetailHardwareActivity.class);
        } else {
            intent = new Intent(mContext, NewsDetailNotHardwareActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);//新闻类型
        bundle.putString(FROM_KEY, from);//来源标记
        bundle.putString(FROM_PUSH_DIALOG_KEY, fromPushDail);//推送对话框标记
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开新闻详情页（fromPushDail为"-1"，表示不是来自推送对话框）
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param index    新闻位置
     * @param type     新闻类型
     * @param from     来源标记
     */
    public static void openNewsDetailDefaultFlag(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        // "-1" marks the detail as not opened from a push dialog.
        openNewsDetailWithPushFlag(mContext, topNews, index, type, from, "-1");
    }

    /**
     * Behaves exactly like openNewsDetailDefaultFlag, including the "-1" push flag; the only
     * routing is the acceleration and video check inside openNewsDetailWithPushFlag.
     */
    public static void openNewsDetailAutoSwitch(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        openNewsDetailWithPushFlag(mContext, topNews, index, type, from, "-1");
    }

    public static void openNewsTopic(Context mContext, TopNewsInfo topNews, String index, String type, String from, String fromPushDail) {
        // Always opens NewsTopicActivity with no acceleration check, storing the same five entries
        // as openNewsDetailWithPushFlag.
        Intent intent = new Intent(mContext, NewsTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);//新闻类型
        bundle.putString(FROM_KEY, from);//来源标记
        bundle.putString(FROM_PUSH_DIALOG_KEY, fromPushDail);//推送对话框标记
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 以Bundle为参数打开图片新闻详情页
     *
     * @param mContext 上下文
     * @param bundle   Bundle对象
     */
    public static void openImageNewsWithBundle(Context mContext, Bundle bundle) {
        // The caller's bundle is copied into the intent as-is; no keys are added or checked.
        Intent intent = new Intent(mContext, NewsDetailImageNewsActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开图片新闻详情页
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param index    新闻位置
     * @param type     新闻类型
     * @param from     来源标记
     */
    public static void openImageNews(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        // Unlike the text-detail route, there is no acceleration check and no FROM_PUSH_DIALOG_KEY
        // entry.
        Intent intent = new Intent(mContext, NewsDetailImageNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);//新闻类型
        bundle.putString(FROM_KEY, from);//来源标记
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 以Bundle为参数打开东方号详情页
     *
     * @param mContext 上下文
     * @param bundle   Bundle对象
     */
    public static void openEastMarkDetailWithBundle(Context mContext, Bundle bundle) {
        // Always targets EastMarkDetailActivity, without the acceleration check that
        // openEastMarkWithPushFlag performs.
        Intent intent = new Intent(mContext, EastMarkDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开东方号详情页（最终）
     *
     * @param mContext     上下文
     * @param topNews      新闻对象
     * @param index        新闻位置
     * @param type         新闻类型
     * @param from         来源标记
     * @param fromPushDail 是否来自推送对话框
     */
    public static void openEastMarkWithPushFlag(Context mContext, TopNewsInfo topNews, String index, String type, String from, String fromPushDail) {
        Intent intent;
        HardwareAccelerationChecker checker = HardwareAccelerationChecker.getInstance(mContext);
        // Only acceleration decides the target here; unlike the news route, isvideo is not
        // consulted.
        if (checker.isHardwareAccelerated()) {
            intent = new Intent(mContext, EastMarkDetailActivity.class);
        } else {
            intent = new Intent(mContext, EastMarkNotHardwareActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);//新闻类型
        bundle.putString(FROM_KEY, from);//来源标记
        bundle.putString(FROM_PUSH_DIALOG_KEY, fromPushDail);//推送对话框标记
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开东方号详情页（fromPushDail为"-1"，表示不是来自推送对话框）
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param index    新闻位置
     * @param type     新闻类型
     * @param from     来源
     */
    public static void openEastMarkDefaultFlag(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        NewsNavigator.openEastMarkWithPushFlag(mContext, topNews, index, type, from, "-1");
    }

    public static void openEastMarkShortcut(Context mContext, TopNewsInfo topNews, String type, String from) {
        // Fixes index to the text "null" and, through openEastMarkDefaultFlag, the push flag to
        // "-1".
        NewsNavigator.openEastMarkDefaultFlag(mContext, topNews, "null", type, from);
    }

    /**
     * 打开新闻详情页（index为null，不是来自推送对话框）
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param type     新闻类型
     * @param from     来源标记
     */
    public static void openNewsDetailShortcut(Context mContext, TopNewsInfo topNews, String type, String from) {
        // Goes through openNewsDetailDefaultFlag to openNewsDetailWithPushFlag, so the
        // acceleration and video routing still applies.
        openNewsDetailDefaultFlag(mContext, topNews, "null", type, from);
    }

    /**
     * 强制打开硬件加速新闻详情页
     *
     * @param mContext 上下文
     * @param topNews  新闻对象
     * @param index    新闻位置
     * @param type     新闻类型
     * @param from     来源标记
     */
    public static void openHardwareNewsDetail(Context mContext, TopNewsInfo topNews, String index, String type, String from) {
        // Skips HardwareAccelerationChecker and the isvideo test, and writes no push-dialog entry.
        Intent intent = new Intent(mContext, NewsDetailHardwareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        bundle.putString(INDEX_KEY, index);
        bundle.putString(TYPE_KEY, type);//新闻类型
        bundle.putString(FROM_KEY, from);//来源标记
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 以url为参数打开新闻详情页，默认index：null，不是来自推送对话框
     *
     * @param mContext 上下文
     * @param type     新闻类型
     * @param url      url
     * @param from     来源标记
     */
    public static void openUrlNewsDetail(Context mContext, String type, String url, String from) {
        // Only the URL is set, so routing in openNewsDetailWithPushFlag depends on device
        // acceleration and on the isvideo value of a new TopNewsInfo.
        TopNewsInfo topNews = new TopNewsInfo();
        topNews.setUrl(url);
        openNewsDetailDefaultFlag(mContext, topNews, "null", type, from);
    }

    /**
     * 以url为参数强制打开硬件加速的详情页，默认index：null
     *
     * @param mContext 上下文
     * @param type     新闻类型
     * @param url      url
     * @param from     来源标记
     */
    public static void openUrlHardwareDetail(Context mContext, String type, String url, String from) {
        // A URL-only item is sent straight to NewsDetailHardwareActivity, whatever the device's
        // acceleration.
        TopNewsInfo topNews = new TopNewsInfo();
        topNews.setUrl(url);
        openHardwareNewsDetail(mContext, topNews, "null", type, from);
    }

    /**
     * 以url和预加载状态为参数打开新闻详情页，默认index：null，不是来自推送对话框
     *
     * @param mContext 上下文
     * @param url      url
     * @param preload  预加载状态
     * @param type     新闻类型
     * @param from     来源标记
     */
    public static void openUrlPreloadNewsDetail(Context mContext, String url, int preload, String type, String from) {
        // Same path as openUrlNewsDetail, with the preload value also set on the item.
        TopNewsInfo topNews = new TopNewsInfo();
        topNews.setUrl(url);
        topNews.setPreload(preload);
        openNewsDetailDefaultFlag(mContext, topNews, "null", type, from);
    }

    /**
     * 以Bundle为参数初始化新闻详情页。
     *
     * @param mContext 上下文
     * @param bundle   Bundle对象
     */
    public static void openNewsDetailWithBundle(Context mContext, Bundle bundle) {
        Intent intent;
        // Routing checks acceleration only; the TopNewsInfo inside the bundle is not read, so
        // isvideo plays no part here.
        HardwareAccelerationChecker checker = HardwareAccelerationChecker.getInstance(mContext);
        if (checker.isHardwareAccelerated()) {
            intent = new Intent(mContext, NewsDetailHardwareActivity.class);
        } else {
            intent = new Intent(mContext, NewsDetailNotHardwareActivity.class);
        }
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开视频详情页--VideoDetailActivity
     *
     * @param mContext 上下文
     * @param bundle   bundle对象
     */
    public static void openVideoDetailRestart(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        // Writes RESTART_KEY = true into the caller's own Bundle before copying it, so that bundle
        // keeps the flag after this call.
        bundle.putBoolean(RESTART_KEY, true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void openVideoDetail(Context mContext, TopNewsInfo topNews, boolean fromPush, String index, String type, String pushFrom, boolean showCommentDialog) {
        // RESTART_KEY receives the fromPush argument and FROM_KEY receives pushFrom, so the
        // restart flag here tracks whether the caller came from a push.
        Intent videoIntent = new Intent(mContext, VideoDetailActivity.class);
        Bundle videoBundle = new Bundle();
        videoBundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        videoBundle.putString(INDEX_KEY, index);
        videoBundle.putString(TYPE_KEY, type);//新闻类型
        videoBundle.putString(FROM_KEY, pushFrom);
        videoBundle.putBoolean(RESTART_KEY, fromPush);
        videoBundle.putBoolean(SHOW_COMMENT_DIALOG_KEY, showCommentDialog);
        videoIntent.putExtras(videoBundle);
        mContext.startActivity(videoIntent);
    }

    /**
     * 动画打开视频详情页
     *
     * @param view              用来做动画的view
     */
    public static void openVideoDetailAnimated(Context mContext, TopNewsInfo topNews, boolean fromPush, String index, String type, String pushFrom, boolean showCommentDialog, View view) {
        Intent videoIntent = new Intent(mContext, VideoDetailActivity.class);
        Bundle videoBundle = new Bundle();
        videoBundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        videoBundle.putString(INDEX_KEY, index);
        videoBundle.putString(TYPE_KEY, type);//新闻类型
        videoBundle.putString(FROM_KEY, pushFrom);
        videoBundle.putBoolean(RESTART_KEY, fromPush);
        videoBundle.putBoolean(SHOW_COMMENT_DIALOG_KEY, showCommentDialog);
        videoIntent.putExtras(videoBundle);

        //设置动画
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeScaleUpAnimation(view,
                        (int) view.getX(), (int) view.getY(),//拉伸开始的位置，取view的位置
                        view.getWidth(), view.getHeight());//拉伸开始的大小，取view的大小

        // mContext must be an Activity, because it is cast for ActivityCompat.startActivity; any
        // other Context type throws ClassCastException. The scale-up starts from a rectangle built
        // from the view's getX/getY and its width and height.
        ActivityCompat.startActivity((Activity) mContext, videoIntent, options.toBundle());

    }

    /**
     * 打开视频广告详情页
     */
    public static void openAdVideoDetail(Context mContext, TopNewsInfo topNews, boolean fromPush, String index,
                                         String type, String pushFrom, boolean showCommentDialog, NewsEntity adNewsEntity) {
        // Same entries as openVideoDetail, plus the ad entity under "adNewsEntity", sent to
        // ADVideoDetailActivity.
        Intent videoIntent = new Intent(mContext, ADVideoDetailActivity.class);
        Bundle videoBundle = new Bundle();
        videoBundle.putSerializable(TOP_NEWS_INFO_KEY, topNews);//新闻实体对象
        videoBundle.putString(INDEX_KEY, index);
        videoBundle.putString(TYPE_KEY, type);//新闻类型
        videoBundle.putString(FROM_KEY, pushFrom);
        videoBundle.putBoolean(RESTART_KEY, fromPush);
        videoBundle.putBoolean(SHOW_COMMENT_DIALOG_KEY, showCommentDialog);
        videoBundle.putSerializable("adNewsEntity", adNewsEntity);
        videoIntent.putExtras(videoBundle);
        mContext.startActivity(videoIntent);
    }

    public static void openMallActivity(Context mContext, Bundle bundle) {
        // Only the URL from the bundle's TopNewsInfo is forwarded, together with "from" set to
        // "activity". If no TopNewsInfo is stored, nothing opens, and the rest of the bundle is
        // not passed on.
        TopNewsInfo topNewsinfo = (TopNewsInfo) bundle.getSerializable(TOP_NEWS_INFO_KEY);
        if (topNewsinfo != null) {
            String url = topNewsinfo.getUrl();
            Intent intent = new Intent(mContext, MallAndHuodongActivity.class);
            intent.putExtra("from", "activity");
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    /**
     * 打开短信验证页
     */
    public static void openSmsVerifyForResult(Activity activity, int requestCode) {
        // The int 10 goes under "type". The result is delivered to the given activity's
        // onActivityResult with requestCode.
        Intent smsIntent = new Intent(activity, SmsVerifyActivity.class);
        smsIntent.putExtra("type", 10);
        activity.startActivityForResult(smsIntent, requestCode);
    }

    /**
     * 打开直播间
     */
    public static void openLiveRoom(Context context, LiveBean liveInfo) {
        // Uses true for clrtop.
        openLiveRoomWithFlag(context, liveInfo, true);
    }

    /**
     * Passes clrtop through to startLivePlayback unchanged.
     */
    public static void openLiveRoomWithFlag(Context context, LiveBean liveInfo, boolean clrtop) {
        startLivePlayback(context, liveInfo, clrtop);
    }

    /**
     * 打开直播加载页
     */
    public static void openLiveLoading(Context context, LivePushInfo liveInfo, boolean singleTask) {
        // A null liveInfo is ignored without any launch. singleTask only adds
        // FLAG_ACTIVITY_NEW_TASK; no other launch flag is set.
        if (liveInfo == null)
            return;
        Intent liveLoadingIntent = new Intent(context, LiveLoadingActivity.class);
        liveLoadingIntent.putExtra("type_live", liveInfo);
        if (singleTask)
            liveLoadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(liveLoadingIntent);
    }

    public static void openLiveRoomWithLog(Context context, LiveBean liveInfo, LogParamsInfo logParams) {
        // Always passes false for clrtop.
        startLivePlayback(context, liveInfo, false);
    }


    /**
     * 打开直播间
     *
     * @param mContext 上下文
     * @param liveInfo 新闻直播对象
     * @param clrtop   传给直播启动方法的标记
     */

    private static void startLivePlayback(Context mContext, LiveBean liveInfo, boolean clrtop) {

        // Nothing launches when ClickGuard.isAllowed() returns false or liveInfo is null.
        if (!ClickGuard.isAllowed() || liveInfo == null) {
            return;
        }
        // Status 0 resolves a live-stream URL from the room key; every other status, including
        // unexpected values, resolves a playback URL.
        if (liveInfo.getLiveStatus() == 0) {
            LiveRoomLauncher.launch(mContext, LiveRoomUrlResolver.resolveLiveUrl(mContext, liveInfo.getRoomKey()), clrtop);
        } else {
            LiveRoomLauncher.launch(mContext, LiveRoomUrlResolver.resolvePlaybackUrl(mContext, liveInfo.getRoomKey()), clrtop);
        }
    }

    /**
     * Turns list-like text into one URL. It strips brackets, double quotes and backslashes, splits
     * on commas, drops entries ending in ".flv", and returns the lexicographically smallest
     * remaining entry. Example: ["b.m3u8","a.flv","a.m3u8"] becomes b.m3u8,a.flv,a.m3u8, loses
     * a.flv and yields a.m3u8. Null or empty input, or a list of only .flv entries, yields "".
     */
    private static String pickPlayableUrl(String videoList) {
        String streamKey = "";
        List<String> playableUrls = new ArrayList<>();
        if (TextUtils.isEmpty(videoList)) {
            return "";
        } else {
            playableUrls.clear();
            videoList = videoList.replace("[", "").replace("]", "").replace("\"", "").replace("\\", "");
            String[] urls = videoList.split(",");
            for (int i = 0; i < urls.length; i++) {
                playableUrls.add(urls[i]);
            }

            if (playableUrls.size() > 0) {
                for (int i = 0; i < playableUrls.size(); i++) {
                    if (playableUrls.get(i).endsWith(".flv")) {
                        playableUrls.remove(i);
                        // Stepping i back after a removal makes the loop also test the element
                        // that shifted into slot i; without it, the second of two adjacent .flv
                        // entries would survive.
                        i--;
                    }
                }
                //find smallest string
                if (playableUrls.size() > 0) {
                    // Reached only when at least one non-.flv entry remains, which
                    // findSmallestString needs.
                    streamKey = findSmallestString(playableUrls);
                }
            }
        }
        return streamKey;
    }

    /**
     * Needs a non-empty list, since get(0) runs first. String.compareTo orders by UTF-16 code
     * units, so "B.m3u8" comes before "a.m3u8". On equal strings the earlier entry is kept.
     */
    private static String findSmallestString(List<String> strings) {
        String smallestString = strings.get(0);
        int listSize = strings.size();
        if (listSize > 1) {
            for (int i = 1; i < listSize; i++) {
                smallestString = smallestString.compareTo(strings.get(i)) > 0 ? strings.get(i) : smallestString;
            }
        }
        return smallestString;
    }
}
