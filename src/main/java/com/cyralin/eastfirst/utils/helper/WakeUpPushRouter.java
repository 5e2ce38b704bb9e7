/*
 * Routes push and wake-up taps to the matching screen, using two delivery paths chosen by
 * ActivityUtils.isAppAlive. When the app is not alive, the bundle goes to H5JumpUtils.jumpWithTag
 * with a per-target numeric tag and a wakes_app_type_key. When it is alive, the target activity is
 * started directly with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
 * Activity. Bundles come from NewsNavigator builders or are built here, and news-detail targets
 * pick the hardware or non-hardware activity from HardwareAccelerationChecker.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.H5JumpUtils;
import com.cyralin.eastfirst.utils.HardwareAccelerationChecker;
import com.cyralin.eastfirst.utils.NewsNavigator;

/**
 * 唤醒推送路由分发器
 * <p>
 * 负责根据推送类型将外部触达的跳转指令分发到对应的页面。
 * </p>
 */
public class WakeUpPushRouter {

    // =========================================================
    // 唤醒推送
    // =========================================================

    /**
     * 从唤醒推送启动应用
     *
     * @param context 上下文
     * @param info    唤醒推送信息
     */
    public static void launchFromWakeUp(Context context, WakeUpPushInfo info) {
        Bundle bundle = new Bundle();
        // Both paths carry the push info and the type key; param_upload_wake_up_log is added only
        // when the app is not alive.
        bundle.putSerializable("param_wake_up_push_info", info);
        bundle.putString("wakes_app_type_key", "tshx_awakefriends");
        if (!ActivityUtils.isAppAlive()) {
            bundle.putBoolean("param_upload_wake_up_log", true);
            H5JumpUtils.jumpWithTag(context, 11, bundle);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            // With the app alive, MainActivity receives the same tag 11 and the same bundle as the
            // other path, through the IntentTag and IntentExtraBundle extras.
            intent.putExtra("type", 4);
            intent.putExtra("IntentTag", 11);
            intent.putExtra("IntentExtraBundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 从推送打开新闻详情页
     *
     * @param context 上下文
     * @param url     新闻 URL
     * @param who     来源标识
     * @param info    唤醒推送信息
     */
    public static void launchNewsDetailFromPush(Context context, String url, int who, WakeUpPushInfo info) {
        Bundle bundle = NewsNavigator.buildUrlNewsBundle(context, url, "notify", "notify", who);
        bundle.putSerializable("param_wake_up_push_info", info);
        bundle.putString("wakes_app_type_key", "tshx_awakefriends");
        if (!ActivityUtils.isAppAlive()) {
            bundle.putBoolean("param_upload_wake_up_log", true);
            // Tag 12 is used only here. The alive path instead picks the detail activity by
            // hardware acceleration.
            H5JumpUtils.jumpWithTag(context, 12, bundle);
        } else {
            Intent intent;
            if (HardwareAccelerationChecker.getInstance(context).isHardwareAccelerated()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            // addFlags here and setFlags in other methods give the same result on a fresh Intent,
            // since no flags are set on it before.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 处理唤醒推送
     * <p>
     * 根据推送信息决定跳转到文章详情页或应用首页。
     * </p>
     *
     * @param context 上下文
     * @param info    唤醒推送信息
     */
    public static void handleWakeUp(Context context, WakeUpPushInfo info) {
        // When AppConfig.skipWakeUpPush is set, the push is dropped entirely.
        if (AppConfig.skipWakeUpPush)
            return;
        // The detail page is chosen only when flag is exactly "1" and a URL is present; anything
        // else, including a null flag, opens the main screen. who is fixed at 0 here.
        if ("1".equals(info.getFlag()) && !TextUtils.isEmpty(info.getUrl())) {
            launchNewsDetailFromPush(context, info.getUrl(), 0, info);
        } else {
            launchFromWakeUp(context, info);
        }
    }

    // =========================================================
    // 唤星推送跳转
    // =========================================================

    /**
     * 判断是否为唤星推送
     *
     * @param info 唤醒推送信息
     * @return info 不为空且 ishuanxing 为 "1" 时返回 true
     */
    public static boolean isHuanxingPush(WakeUpPushInfo info) {
        // A null info gives false instead of throwing.
        return info != null && "1".equals(info.getIshuanxing());
    }

    /**
     * 打开新闻主题页
     *
     * @param context 上下文
     * @param url     主题 URL
     * @param flag    来源标识
     */
    public static void openNewsTopic(Context context, String url, int flag) {
        Bundle bundle = NewsNavigator.buildUrlNewsBundle(context, url, "notify", "notify", flag);
        if (!ActivityUtils.isAppAlive()) {
            // wakes_app_type_key is set only on the not-alive path here, unlike the wake-up
            // methods, which set it on both paths.
            bundle.putString("wakes_app_type_key", "tshx_news");
            H5JumpUtils.jumpWithTag(context, 2, bundle);
        } else {
            Intent intent = new Intent(context, NewsTopicActivity.class);
            intent.putExtras(bundle);
            // CLEAR_TOP finishes the activities above an existing instance of the target in its
            // task, so that instance ends up on top instead of a new one being stacked over them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开商城活动页
     *
     * @param context 上下文
     * @param action  跳转动作值
     * @param url     活动页 URL
     */
    public static void openMallActivity(Context context, int action, String url) {
        Bundle bundle = new Bundle();
        // Action 1 passes the URL unchanged with from=activity. Any other action appends
        // ?accountname= followed by the account when logged in, or by nothing when logged out,
        // e.g. "u" becomes "u?accountname=".
        if (action == 1) {
            bundle.putString("url", url);
            bundle.putString("from", "activity");
        } else {
            bundle.putString("url", url + "?accountname=" + (LoginHelper.getInstance(context).isLogin() ? LoginHelper.getInstance(context).getAccount() : ""));
        }
        // Unlike the other openers, the type key is put in the bundle for both paths.
        bundle.putString("wakes_app_type_key", "tshx_events");
        if (!ActivityUtils.isAppAlive()) {
            H5JumpUtils.jumpWithTag(context, 3, bundle);
        } else {
            Intent intent = new Intent(context, MallAndHuodongActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 通过文章ID打开新闻详情
     *
     * @param context 上下文
     * @param post_id 文章ID
     * @param who     来源标识
     */
    public static void openNewsDetailById(Context context, String post_id, int who) {
        // post_id is passed where launchNewsDetailFromPush passes its URL, and tag 1 is shared
        // with openNewsDetailByInfo.
        Bundle bundle = NewsNavigator.buildUrlNewsBundle(context, post_id, "notify", "notify", who);
        if (!ActivityUtils.isAppAlive()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            H5JumpUtils.jumpWithTag(context, 1, bundle);
        } else {
            Intent intent;
            if (HardwareAccelerationChecker.getInstance(context).isHardwareAccelerated()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开直播页
     *
     * @param context  上下文
     * @param livePush 直播推送信息
     */
    public static void openLive(Context context, LivePushInfo livePush) {
        // A null livePush does nothing. With the app alive, the launch is left to
        // NewsNavigator.openLiveLoading.
        if (livePush != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type_live", livePush);
            if (!ActivityUtils.isAppAlive()) {
                bundle.putString("wakes_app_type_key", "tshx_news");
                H5JumpUtils.jumpWithTag(context, 4, bundle);
            } else {
                NewsNavigator.openLiveLoading(context, livePush, true);
            }
        }
    }

    /**
     * 打开视频详情
     *
     * @param context         上下文
     * @param topNewsInfo     新闻信息
     */
    public static void openVideoDetail(Context context, TopNewsInfo topNewsInfo) {
        // Uses tag 10 and VideoDetailActivity, with the bundle from buildRestartBundle instead of
        // the URL builder.
        Bundle bundle = NewsNavigator.buildRestartBundle(topNewsInfo, "notify", "notify");
        if (!ActivityUtils.isAppAlive()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            H5JumpUtils.jumpWithTag(context, 10, bundle);
        } else {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开东市页
     *
     * @param context        上下文
     * @param topNewsInfo    新闻信息
     */
    public static void openEastMarkDetail(Context context, TopNewsInfo topNewsInfo) {
        // Uses tag 7 and EastMarkDetailActivity, with the bundle from buildBackstageBundle.
        Bundle bundle = NewsNavigator.buildBackstageBundle(topNewsInfo, "notify", "notify");
        if (!ActivityUtils.isAppAlive()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            H5JumpUtils.jumpWithTag(context, 7, bundle);
        } else {
            Intent intent = new Intent(context, EastMarkDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开新闻详情
     *
     * @param context        上下文
     * @param topNewsInfo    新闻信息
     */
    public static void openNewsDetailByInfo(Context context, TopNewsInfo topNewsInfo) {
        // Same targets and tag 1 as openNewsDetailById, but the bundle is built from topNewsInfo
        // instead of an id.
        Bundle bundle = NewsNavigator.buildNewsBundleDefaultIndex(context, topNewsInfo, "notify", "notify");
        if (!ActivityUtils.isAppAlive()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            H5JumpUtils.jumpWithTag(context, 1, bundle);
        } else {
            Intent intent;
            if (HardwareAccelerationChecker.getInstance(context).isHardwareAccelerated()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
