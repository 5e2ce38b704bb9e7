/*
 * Reports a live room's counters to a statistics endpoint in one asynchronous Retrofit request,
 * adding login, device and build identifiers. The caller passes the room id and three counts.
 * Everything else is read from app-wide singletons and static config at call time. The outcome
 * goes to a callback that does nothing with it.
 */
package com.cyralin.eastfirst.business.live.data.model;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.http.api.BaseResponse;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivePlayStatusModel {

    /**
     * Enqueue returns at once, so no result or error reaches the caller. Each int is sent as its
     * decimal string; for example, a personCount of 12 becomes "12".
     */
    public void statistics(final String rid, final int personCount, final int upValue, final int count) {
        String liveCountStateUrl = AppConstants.liveCountStateUrl;
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        LoginHelper helper = LoginHelper.getInstance(CommonUtils.getContext());
        // Anonymous users are reported with the id "0". A logged-in user's accid replaces it.
        String userId = "0";
        if (helper.isLogin()) {
            userId = helper.getAccid();
        }

        String cloudKey = CloudKeyInteractor.getInstance().getKey();
        String uid = DeviceUtils.getUid(App.getInstance().getContext());
        String appSource = AppConfig.appSource;
        String channelName = ChannelNames.channelName;
        String channelId = ChannelNames.channelId;
        String platform = AppConfig.platform;
        // This line and appVer use the fully qualified config AppConfig, a different class from
        // the imported AppConfig used for appSource and platform.
        String appId = com.cyralin.eastfirst.config.AppConfig.appTypeId;
        String systemType = DeviceUtils.getSystemType(CommonUtils.getContext());
        String systemVersion = "Android" + DeviceUtils.getSystemVersion();
        String appVersion = com.cyralin.eastfirst.config.AppConfig.appVer;
        String imei = DeviceUtils.getImei(CommonUtils.getContext());
        apiService.reportLiveCountState(liveCountStateUrl, rid, userId, "" + personCount, "" + upValue, ""
                + count, cloudKey, userId, uid, appSource, channelName, channelId, platform,
                appId, systemType, systemVersion, appVersion, imei)
                .enqueue(new StatisticCallback());
    }

    /**
     * Both callbacks are empty, so success and failure are ignored alike.
     */
    class StatisticCallback implements Callback<BaseResponse> {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
        }
    }

}
