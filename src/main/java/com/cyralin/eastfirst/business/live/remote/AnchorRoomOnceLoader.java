/*
 * Sends the same create-room request to liveCreateRoomUrl, with token, cloud key and device and
 * app identifiers, and reports 200 with the info or 0 with an empty string. Only one request is
 * pending at a time: the requesting flag is set once the call is queued and cleared by whichever
 * of the two callback methods runs. While a request is in flight, further calls are dropped and
 * their callbacks are never invoked.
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

/**
 * 不重试请求主播房间信息。
 */
public class AnchorRoomOnceLoader {

    private boolean requesting = false;

    /**
     * 获取主播房间信息
     */
    public void fetchAnchorRoomOnce(String location, ResultCallback<AnchorRoomInfo> callback) {
        if (requesting) {
            return;
        }

        String serverUrl = AppConstants.liveCreateRoomUrl;
        ApiService apiService = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // Stays null when nobody is logged in.
        String token = null;
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        Call<AnchorRoomInfo> call = apiService.postAnchorRoom(serverUrl, token, CloudKeyInteractor.getInstance().getKey(),
                DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, location, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new AnchorRoomOnceCallback(callback));

        // Set after enqueue, so an exception while building the call leaves the loader free for
        // another attempt.
        requesting = true;
    }

    class AnchorRoomOnceCallback implements Callback<AnchorRoomInfo> {

        ResultCallback<AnchorRoomInfo> callback;

        AnchorRoomOnceCallback(ResultCallback<AnchorRoomInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<AnchorRoomInfo> call, Response<AnchorRoomInfo> response) {
            // Reset first, so that a null callback or a bad response still lets the next
            // fetchAnchorRoomOnce go through.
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

            // Only a body whose isEffective() returns true is a success; anything else gets 0 and
            // an empty string in place of data.
            if (!info.isEffective()) {
                callback.onResult(0, "");
                return;
            }

            callback.onResult(200, info);
        }

        @Override
        public void onFailure(Call<AnchorRoomInfo> call, Throwable e) {
            // Failures are not retried. The flag is cleared and the caller sees the same 0 result
            // as for an empty or rejected body.
            requesting = false;

            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }

}
