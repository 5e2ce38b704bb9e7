/*
 * Posts a room-info request for one room ID to liveRoomInfoUrl with the login token, cloud key and
 * device and app identifiers, and passes the parsed LiveRoomInfo to the caller through the inner
 * callback. Unlike the create-room loaders, it keeps no in-flight flag. Every call sends a
 * request, and each callback hears only about its own call.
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
 * Fetches room info from liveRoomInfoUrl. Success is reported as 200 with the info; any other
 * outcome is reported as 0 with an empty string.
 */
public class LiveRoomInfoLoader {

    /**
     * 拉取直播房间信息
     */
    public void loadLiveRoomInfo(String roomId, ResultCallback<LiveRoomInfo> callback) {
        String serverUrl = AppConstants.liveRoomInfoUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // A null token is sent when logged out.
        String token = null;
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        // The room ID follows the token and comes before the cloud key in this call.
        Call<LiveRoomInfo> call = api.postLiveRoom(serverUrl, token, roomId, CloudKeyInteractor.getInstance().getKey(),
                DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new LiveRoomInfoCallback(callback));
    }

    class LiveRoomInfoCallback implements Callback<LiveRoomInfo> {

        /**
         * May be null; the response is then dropped without any report.
         */
        ResultCallback<LiveRoomInfo> callback;

        LiveRoomInfoCallback(ResultCallback<LiveRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {
            if (callback == null) {
                return;
            }

            if (response == null) {
                callback.onResult(0, "");
                return;
            }

            LiveRoomInfo info = response.body();
            if (info == null) {
                callback.onResult(0, "");
                return;
            }

            // A body counts as a success only when it carries room info. For example, a body whose
            // getRoomInfo() is null yields 0 and an empty string even though the HTTP exchange
            // itself worked.
            if (info.getRoomInfo() == null) {
                callback.onResult(0, "");
                return;
            }

            // The whole body is handed over, not just the room info inside it.
            callback.onResult(200, info);
        }

        @Override
        public void onFailure(Call<LiveRoomInfo> call, Throwable e) {
            // Network and parse failures end the same way as an empty or room-less body, and
            // nothing is retried.
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }

}
