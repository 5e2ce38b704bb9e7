/*
 * Fetches a live room's info over Retrofit and reports it through an HttpCallback. Code 200 with
 * the body is sent only when the body carries room info; otherwise the result is code 0 and an
 * empty string. When a body arrives with stat 0, the cloud key is refreshed and the request is
 * repeated, at most once per fetcher instance. Each callback object keeps the room id of its own
 * request, so the retry targets that room.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.eastfirst.AppKeys;
import com.cyralin.common.base.DefaultSubscriber;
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

public class RoomInfoFetcher {

    /**
     * Last requested room id, copied by each RoomInfoCallback when it is created.
     */
    private String roomId;
    /**
     * Never reset, so the key refresh runs only for the first stat-0 response this instance sees.
     * Later stat-0 bodies go through the room-info checks instead.
     */
    private int retryCount = 0;

    public void loadRoomInfo(String roomId, HttpCallback<LiveRoomInfo> callback) {
        String url = AppConstants.liveRoomInfoUrl;
        this.roomId = roomId;
        // There is no in-flight flag here, so overlapping calls each send their own request.
        ApiService api = RetrofitFactory.createService(ApiService.class);
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        String token = helper.isLogin() ? helper.getToken() : null;
        Call<LiveRoomInfo> call = api.getRoomInfo(url, token, roomId
                , CloudKeyInteractor.getInstance().getKey()
                , DeviceUtils
                        .getDeviceId(App.getInstance().getAppContext())
                , AppKeys.appKey, ChannelNames.secondaryName
                , ChannelNames.secondaryId, AppKeys.appSecret, AppConfig.appTypeId
                , DeviceUtils.getDeviceModel(CommonUtils.getContext()),
                "Android" + DeviceUtils.getOsVersion(),
                AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));
        call.enqueue(new RoomInfoCallback(callback));
    }

    class RoomInfoCallback implements Callback<LiveRoomInfo> {

        HttpCallback<LiveRoomInfo> callback;
        /**
         * Copied at construction, right after loadRoomInfo sets the outer field. A later call for
         * another room therefore does not change which room this callback retries.
         */
        final String roomId = RoomInfoFetcher.this.roomId;

        RoomInfoCallback(HttpCallback<LiveRoomInfo> callback) {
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

            LiveRoomInfo body = response.body();
            // Refresh the key once and retry the request
            if (body != null && body.getStat() == 0 && retryCount < 1) {
                CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Starts a new request with a new callback. If the refresh fails, failure
                        // is reported instead.
                        loadRoomInfo(roomId, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(0, "");
                        }
                    }
                });
                retryCount++;
                return;
            }

            if (body == null) {
                callback.onResult(0, "");
                return;
            }

            // A body without room info is reported as failure.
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
