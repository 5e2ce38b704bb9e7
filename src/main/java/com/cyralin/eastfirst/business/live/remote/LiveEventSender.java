/*
 * Reports a live-room event, given as a JSON string, to liveClickLikeUrl along with the cloud key,
 * login token and device and app identifiers, then discards the outcome. Every call sends its own
 * request, with no guard against repeats. The caller learns nothing of success or failure.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppKeys;
import com.cyralin.eastfirst.common.http.api.BaseResponse;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveEventSender {

    public void sendLiveEvent(String eventJson) {
        String serverUrl = AppConstants.liveClickLikeUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);

        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());

        // Null when logged out.
        String token = null;
        if (loginHelper.isLogin()) {
            token = loginHelper.getToken();
        }

        // In this call the cloud key is passed before the token, so edits must keep to
        // postLiveEvent's own parameter order.
        Call<BaseResponse> call = api.postLiveEvent(serverUrl, eventJson, CloudKeyInteractor.getInstance().getKey(),
                token, DeviceUtils.getDeviceId(App.getInstance().getAppContext()),
                AppKeys.appKey, ChannelNames.secondaryName, ChannelNames.secondaryId, AppKeys.appSecret,
                AppConfig.appTypeId, DeviceUtils.getNetworkType(CommonUtils.getContext()), "Android" + DeviceUtils.getOsVersion(),
                com.cyralin.eastfirst.config.AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));

        call.enqueue(new LiveEventCallback());
    }

    // 上报结果无需处理
    class LiveEventCallback implements Callback<BaseResponse> {

        /**
         * With Retrofit an HTTP error status also arrives here, and it is ignored just like a
         * success.
         */
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        }

        /**
         * Network and parse failures are dropped silently as well.
         */
        @Override
        public void onFailure(Call<BaseResponse> call, Throwable e) {

        }
    }

}
