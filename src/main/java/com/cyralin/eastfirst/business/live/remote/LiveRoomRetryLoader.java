/*
 * Sends the same room request through postLiveRoomByAnchor, but when a response carries stat 0 it
 * refreshes the cloud key through CloudKeyInteractor and sends the request again to liveEnterUrl.
 * The loader stores the latest request arguments in fields. Each LiveRoomRetryCallback copies them
 * when created, so a retry reuses the arguments of the request that produced it. retryCount lives
 * on the instance and is never reset.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.data.net.ResultCallback;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 有重试机制的直播间信息请求
 */
public class LiveRoomRetryLoader {

    // 重试次数
    private int retryCount = 0;

    // 请求时的参数，用于重试
    private String roomId;
    private String sourceType;
    private String sourceId;

    /**
     * 请求直播间信息（stat 为 0 时刷新 key 后重试，每个实例最多重试一次）
     */
    public void loadLiveRoom(String roomId, String sourceType, String sourceId, ResultCallback<LiveRoomInfo> callback) {
        requestLiveRoom(AppConstants.liveEnterUrl, roomId, sourceType, sourceId, callback);
    }

    /**
     * 静默请求直播间信息（无回调）
     */
    public void loadLiveRoomSilently(String roomId, String sourceType, String sourceId) {
        // Silent requests pass a null callback. Their responses are dropped before the stat check,
        // so they never trigger a retry.
        requestLiveRoom(AppConstants.liveOutRoomUrl, roomId, sourceType, sourceId, null);
    }

    private void requestLiveRoom(String serverUrl, String roomId, String sourceType, String sourceId,
                                 ResultCallback<LiveRoomInfo> callback) {

        // Saved before sending. Each callback copies them, so a pending retry keeps its own
        // arguments.
        this.roomId = roomId;
        this.sourceType = sourceType;
        this.sourceId = sourceId;

        ApiService api = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // Logged-out users send the string "0" as the token.
        String token = "0";
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        Call<LiveRoomInfo> call = api.postLiveRoomByAnchor(serverUrl, CloudKeyInteractor.getInstance().getKey(), token, roomId,
                sourceType, sourceId, DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new LiveRoomRetryCallback(callback));

    }

    class LiveRoomRetryCallback implements Callback<LiveRoomInfo> {

        ResultCallback<LiveRoomInfo> callback;

        /**
         * These initializers run when requestLiveRoom constructs the callback, right after the
         * fields were set for that request.
         */
        final String roomId = LiveRoomRetryLoader.this.roomId;
        final String sourceType = LiveRoomRetryLoader.this.sourceType;
        final String sourceId = LiveRoomRetryLoader.this.sourceId;

        LiveRoomRetryCallback(ResultCallback<LiveRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {

            // A null callback or response ends the request without notifying anyone; a null body
            // is reported as a failure, as onFailure reports one.
            if (callback == null || response == null) {
                return;
            }

            LiveRoomInfo liveRoomInfo = response.body();
            if (liveRoomInfo == null) {
                callback.onResult(0, "");
                return;
            }

            int stat = liveRoomInfo.getStat();
            // Trace: a first response with stat 0 and retryCount 0 refreshes the key, raises
            // retryCount to 1 and sends again. If the retried response also has stat 0, 1 < 1
            // fails and the caller gets 200 with that stat-0 body, so callers must inspect stat
            // themselves. Any nonzero stat goes straight to 200.
            if (stat == 0 && retryCount < 1) {
                // Only onCompleted retries; a failed key refresh is reported as a failure.
                CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(0, "");
                    }

                    @Override
                    public void onCompleted() {
                        // The retry always targets liveEnterUrl and reuses this callback's copied
                        // arguments and the caller's callback, so the caller hears only the
                        // retried result.
                        requestLiveRoom(AppConstants.liveEnterUrl, roomId, sourceType, sourceId, callback);
                    }
                });

                // Counted when the refresh starts, not when it succeeds, so a failed refresh still
                // uses up the retry.
                retryCount++;

            } else {
                callback.onResult(200, liveRoomInfo);
            }
        }

        @Override
        public void onFailure(Call<LiveRoomInfo> call, Throwable e) {
            // A transport failure is never retried; only a parsed stat-0 body leads to another
            // request.
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }

}
