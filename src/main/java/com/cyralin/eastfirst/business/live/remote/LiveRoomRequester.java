/*
 * Sends a room request by room ID, source type and source ID through postLiveRoomByAnchor, either
 * to liveEnterUrl with a caller's callback or to liveOutRoomUrl with none. Both entry points share
 * requestLiveRoomById, which fills in the login token, cloud key and device and app identifiers.
 * The inner callback turns the outcome into 200 with the info or 0 with an empty string. No state
 * is kept between calls, so overlapping requests are all sent.
 */
package com.cyralin.eastfirst.business.live.remote;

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
 * 请求直播间信息（不重试）
 */
public class LiveRoomRequester {

    /**
     * 请求直播间信息
     */
    public void loadLiveRoomById(String roomId, String sourceType, String sourceId, ResultCallback<LiveRoomInfo> callback) {
        // The result arrives later through callback, once Retrofit delivers the response.
        requestLiveRoomById(AppConstants.liveEnterUrl, roomId, sourceType, sourceId, callback);
    }

    /**
     * 静默请求直播间信息
     */
    public void loadLiveRoomByIdSilently(String roomId, String sourceType, String sourceId) {
        // With a null callback the response and any failure are dropped, so the caller never
        // learns whether the request reached the server.
        requestLiveRoomById(AppConstants.liveOutRoomUrl, roomId, sourceType, sourceId, null);
    }

    private void requestLiveRoomById(String serverUrl, String roomId, String sourceType, String sourceId,
                                     ResultCallback<LiveRoomInfo> callback) {

        ApiService api = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // Logged-out users send the string "0" as the token, whereas the room-info and create-room
        // requests send null.
        String token = "0";
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        // The cloud key comes before the token in this call, then the room and source arguments.
        Call<LiveRoomInfo> call = api.postLiveRoomByAnchor(serverUrl, CloudKeyInteractor.getInstance().getKey(), token, roomId,
                sourceType, sourceId, DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new LiveRoomByIdCallback(callback));

    }

    class LiveRoomByIdCallback implements Callback<LiveRoomInfo> {

        /**
         * Null for silent requests; every branch below checks this before reporting.
         */
        ResultCallback<LiveRoomInfo> callback;

        LiveRoomByIdCallback(ResultCallback<LiveRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {
            // A null callback or response ends the request without notifying anyone; a null body
            // is reported as a failure.
            if (callback == null || response == null) {
                return;
            }

            LiveRoomInfo liveRoomInfo = response.body();
            if (liveRoomInfo == null) {
                callback.onResult(0, "");
                return;
            }

            // Any non-null body counts as success, whatever its fields hold; the caller must check
            // stat and room info itself.
            callback.onResult(200, liveRoomInfo);
        }

        @Override
        public void onFailure(Call<LiveRoomInfo> call, Throwable e) {
            // A silent request ends here without a report, because its callback is null.
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }

}
