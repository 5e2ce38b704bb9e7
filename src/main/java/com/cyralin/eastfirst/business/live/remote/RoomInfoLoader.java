/*
 * Posts a room id to the room-info URL and reports the LiveRoomInfo through an HttpCallback. Code
 * 200 with the body is sent when the body holds room info. Code 0 with an empty string is sent for
 * a failed call, a missing response or body, or absent room info. The loader keeps no state
 * between calls, so concurrent requests are independent and nothing limits how often it runs.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.eastfirst.AppKeys;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.net.http.HttpCallback;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a room by id from the room-info URL. Unlike RoomInfoFetcher, it makes no key-refresh
 * retry.
 */
public class RoomInfoLoader {

    public void loadRoomById(String roomId, HttpCallback<LiveRoomInfo> callback) {
        String url = AppConstants.liveRoomInfoUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        // A logged-out user sends a null token. The request also carries the current cloud key
        // plus device, app and channel identifiers.
        String token = helper.isLogin() ? helper.getToken() : null;
        Call<LiveRoomInfo> call = api.postLiveRoom(url, token, roomId
                , CloudKeyInteractor.getInstance().getKey()
                , DeviceUtils
                        .getDeviceId(App.getInstance().getAppContext())
                , AppKeys.appKey, ChannelNames.secondaryName
                , ChannelNames.secondaryId, AppKeys.appSecret, AppConfig.appTypeId
                , DeviceUtils.getDeviceModel(CommonUtils.getContext()),
                "Android" + DeviceUtils.getOsVersion(),
                AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));
        call.enqueue(new RoomCallback(callback));
    }

    class RoomCallback implements Callback<LiveRoomInfo> {

        HttpCallback<LiveRoomInfo> callback;

        RoomCallback(HttpCallback<LiveRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {
            // With no callback, the response is dropped.
            if (callback == null) {
                return;
            }

            if (response == null) {
                callback.onResult(0, "");
                return;
            }

            LiveRoomInfo body = response.body();
            if (body == null) {
                callback.onResult(0, "");
                return;
            }

            // A parsed body is not enough; its room info must be present for success.
            if (body.getRoomInfo() == null) {
                callback.onResult(0, "");
                return;
            }

            callback.onResult(200, body);
        }

        @Override
        public void onFailure(Call<LiveRoomInfo> call, Throwable t) {
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }
}
