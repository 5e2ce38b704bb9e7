/*
 * Posts a create-room request to liveCreateRoomUrl with the login token, cloud key and device and
 * app identifiers, then reports the outcome through a ResultCallback. The requesting flag is
 * shared by fetchAnchorRoomInfo and the inner callback. It is raised once a call is queued and
 * lowered by onResponse or onFailure. A fetch made while one is pending returns without sending
 * anything or ever invoking its callback.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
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

public class AnchorRoomFetcher {

    private boolean requesting = false;

    /**
     * 获取主播房间信息，请求进行中时忽略新的请求
     */
    public void fetchAnchorRoomInfo(String location, ResultCallback<AnchorRoomInfo> callback) {
        if (requesting) {
            return;
        }

        String serverUrl = AppConstants.liveCreateRoomUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // A logged-out user sends a null token rather than an empty one.
        String token = null;
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        Call<AnchorRoomInfo> call = api.postAnchorRoom(serverUrl, token, CloudKeyInteractor.getInstance().getKey(), DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, location, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new AnchorRoomCallback(callback));

        // Raised only after the call has been queued; if building the call throws, the flag stays
        // false and the next fetch can still send.
        requesting = true;
    }

    class AnchorRoomCallback implements Callback<AnchorRoomInfo> {

        ResultCallback<AnchorRoomInfo> callback;

        AnchorRoomCallback(ResultCallback<AnchorRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<AnchorRoomInfo> call, Response<AnchorRoomInfo> response) {
            // Cleared before any other check, so even a response nobody listens to frees the
            // instance for the next fetch.
            requesting = false;

            if (callback == null) {
                return;
            }

            if (response == null) {
                callback.onResult(0, "");
                return;
            }

            AnchorRoomInfo info = response.body();
            if (info == null) {
                callback.onResult(0, "");
                return;
            }

            // A parsed body still counts as a failure unless isEffective() accepts it; the caller
            // then gets 0 and an empty string, just as with no body at all.
            if (!info.isEffective()) {
                callback.onResult(0, "");
                return;
            }

            callback.onResult(200, info);
        }

        @Override
        public void onFailure(Call<AnchorRoomInfo> call, Throwable e) {
            // A network or parse failure also frees the flag and is reported with the same 0 code
            // as a rejected body, so callers cannot tell the two apart.
            requesting = false;
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }

}
