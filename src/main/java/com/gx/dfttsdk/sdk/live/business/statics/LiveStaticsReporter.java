/*
 * Counts user actions in the live push and pull screens and reports each one in two ways: as a
 * LiveStaticsQuotesEvent posted on the default EventBus for the host app, and as an upload through
 * StaticsUploader. Each public report method pre-increments its own counter held on a
 * StaticsRequester, then passes that running count, a collect code, an event kind and a stats code
 * to reportWithData. The two collect reporters pass no event kind and the marker code, so they
 * only upload. start() makes sure a requester exists and initialises it.
 */
package com.gx.dfttsdk.sdk.live.business.statics;

import android.support.annotation.Nullable;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.statics.api.StaticsUploader;
import com.gx.dfttsdk.sdk.live.common.resource.EmptyChecks;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>Title: 直播数据上报者（单例）</p>
 */

public class LiveStaticsReporter {

    private static LiveStaticsReporter instance = null;

    private LiveStaticsReporter() {

    }

    /**
     * Lazily creates the single reporter, using a second null check inside the class lock so
     * concurrent first callers build it only once.
     */
    public static LiveStaticsReporter getInstance(){
        if (instance == null) {
            synchronized (LiveStaticsReporter.class) {
                if (instance == null) {
                    instance = new LiveStaticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * One shared event object is overwritten field by field on every report before it is posted.
     */
    private LiveStaticsQuotesEvent staticsEvent = LiveStaticsQuotesEvent.getInstance();
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Holds the per-action counters that the report methods increment.
     */
    private StaticsRequester requester = new StaticsRequester();

    /**
     * Recreates the requester if it is empty, then calls its init, so a start is always followed
     * by initialisation.
     */
    public void start(){
        if(EmptyChecks.isEmpty(requester)){
            requester = new StaticsRequester();
        }
        requester.init();
    }

    /**
     * Sends a report with no extra payload; data1 is then cleared by reportWithData.
     */
    private void report(long count, String collectCode, LiveStaticsEventEnum eventEnum, int staticsCode) {
        reportWithData(null, count, collectCode, eventEnum, staticsCode);
    }

    private void reportWithData(Object object, long count, String collectCode, LiveStaticsEventEnum eventEnum, int staticsCode) {
        // Without an event enum or with the -2147483647 marker only the server upload is done
        if (!EmptyChecks.isEmpty(eventEnum) && staticsCode != -2147483647) {
            staticsEvent.eventEnum = eventEnum;
            // The event carries the running count for this action as data, not just the fact that
            // it happened.
            staticsEvent.data = count;
            staticsEvent.staticsCode = staticsCode;

            // data1 is reset to null when there is no payload, so a platform from an earlier share
            // report does not stay on the shared event.
            if (!EmptyChecks.isEmpty(object)) {
                staticsEvent.data1 = object;
            } else {
                staticsEvent.data1 = null;
            }
            eventBus.post(staticsEvent);
        }

            // Runs for every report, including those that skipped the event post; the response
            // callback ignores the result.
            StaticsUploader
                    .getInstance()
                    .upload(collectCode, count, new ResponseCallback<Server, Server>() {

                        @Override
                        public void onSuccess(Server spData, Server expData, @Nullable Response response) {

                        }
                    });
    }

    public void reportCreateCameraSwitch() {
        // The counter is raised before it is read, so a counter at 4 is sent as 5, and the
        // reported value includes this call.
        report(++requester.createCameraSwitchCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CAMERA_SWITCH, 487);
    }

    public void reportCreateBeauty() {
        report(++requester.createBeautyCount, "48800", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_BEAUTY, 488);
    }

    public void reportCreateOrientation() {
        report(++requester.createOrientationCount, "48900", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_ORIENTION, 489);
    }

    public void reportCreateShare(DFTTSdkSharePlatform platform) {
        // The share reporters pass the chosen platform, which reaches handlers as data1 next to
        // the count.
        reportWithData(platform, ++requester.createShareCount, "49000", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_SHARE, 490);
    }

    public void reportCreateStart() {
        report(++requester.createStartCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_START, 491);
    }

    public void reportCreateClose() {
        report(++requester.createCloseCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CLOSE, 492);
    }

    public void reportPushOwnerInfo() {
        report(++requester.pushOwnerInfoCount, "49300", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_OWNER_INFO, 493);
    }

    public void reportPushBeauty() {
        report(++requester.pushBeautyCount, "49400", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_BEAUTY, 494);
    }

    public void reportPushShare(DFTTSdkSharePlatform platform) {
        reportWithData(platform, ++requester.pushShareCount, "49500", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_SHARE, 495);
    }

    public void reportCameraSwitch() {
        report(++requester.pushCameraSwitchCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CAMERA_SWITCH, 496);
    }

    public void reportPushClose() {
        report(++requester.pushCloseCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CLOSE, 497);
    }

    public void reportFinishClose() {
        report(++requester.pushFinishCloseCount, "49900", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CLOSE, 499);
    }

    public void reportFinishContinue() {
        report(++requester.pushFinishContinueCount, "49800", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CONTINUE, 498);
    }

    public void reportPullOwnerInfo() {
        report(++requester.pullOwnerInfoCount, "50000", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO, 500);
    }

    public void reportPullDanmu() {
        report(++requester.pullDanmuCount, "50100", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_DANMU, 501);
    }

    public void reportPullShare(DFTTSdkSharePlatform platform) {
        reportWithData(platform, ++requester.pullShareCount, "50200", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_SHARE, 502);
    }

    public void reportPullGift() {
        report(++requester.pullGiftCount, "50300", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_GIFT, 503);
    }

    public void reportPullOwnerInfoReport() {
        report(++requester.pullOwnerInfoReportCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO_REPORT, 504);
    }

    public void reportPullClose() {
        report(++requester.pullCloseCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_CLOSE, 505);
    }

    public void reportPullFinishAttention() {
        report(++requester.pullFinishAttentionCount, "50600", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_FINISH_ATTENTION, 506);
    }

    public void reportPullLandDanmuSwitch() {
        report(++requester.pullLandDanmuSwitchCount, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_ORIENTION_LAND_DANMU_SWITCH, 507);
    }

    public void reportCollect50900() {
        // With a null event kind and the marker code, this report is only uploaded under its
        // collect code and never posted on the bus.
        report(++requester.collect50900Count, "50900", null, -2147483647);
    }

    public void reportCollect51000() {
        report(++requester.collect51000Count, "51000", null, -2147483647);
    }
}
