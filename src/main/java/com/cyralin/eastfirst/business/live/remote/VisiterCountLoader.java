/*
 * Fetches audience info for a live room over Retrofit and reports it through an HttpCallback. Code
 * 200 with the body is sent when the body is effective; otherwise the result is code 0 and an
 * empty string. A loading flag drops calls while a request is in flight. The room id is kept so
 * that a stat-0 response can trigger one cloud-key refresh and a repeat of the request, once per
 * loader instance.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.eastfirst.AppKeys;
import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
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

public class VisiterCountLoader {

    /**
     * Set after enqueue and cleared at the start of each response or failure, and again if the key
     * refresh fails. While it is set, loadVisiterCount returns without calling the callback.
     */
    private boolean loading = false;
    /**
     * Never reset. After the one retry, stat-0 bodies go on to the isEffective check.
     */
    private int retryCount = 0;
    /**
     * Room id of the most recent accepted call, reused by the retry.
     */
    private String roomId;

    public void loadVisiterCount(String roomId, HttpCallback<LiveVisiterInfo> callback) {
        if (loading) {
            return;
        }

        this.roomId = roomId;
        String url = AppConstants.liveAudienceInfoUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String token = loginHelper.isLogin() ? loginHelper.getToken() : null;
        // "20" is sent as a fixed argument on every request. A logged-out user sends a null token.
        Call<LiveVisiterInfo> call = api.postLiveVisiter(url, roomId, "20" , CloudKeyInteractor.getInstance().getKey()
                , token
                , DeviceUtils
                        .getDeviceId(App.getInstance().getAppContext())
                , AppKeys.appKey, ChannelNames.secondaryName
                , ChannelNames.secondaryId, AppKeys.appSecret, AppConfig.appTypeId
                , DeviceUtils.getDeviceModel(CommonUtils.getContext()),
                "Android" + DeviceUtils.getOsVersion(),
                AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));
        call.enqueue(new VisiterCallback(callback));
        loading = true;
    }


    class VisiterCallback implements Callback<LiveVisiterInfo> {

        HttpCallback<LiveVisiterInfo> callback;

        VisiterCallback(HttpCallback<LiveVisiterInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LiveVisiterInfo> call, Response<LiveVisiterInfo> response) {
            // Cleared first so that the retry in the key-refresh path passes the loading check.
            loading = false;
            if (callback == null) {
                return;
            }

            if (response == null) {
                callback.onResult(0, "");
                return;
            }

            LiveVisiterInfo body = response.body();
            // Refresh the key once and retry the request
            if (body != null && body.getStat() == 0 && retryCount < 1) {
                CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Uses the roomId field, which holds the id of the most recent accepted
                        // call.
                        loadVisiterCount(roomId, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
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

            // A parsed body still fails unless isEffective returns true.
            if (!body.isEffective()) {
                callback.onResult(0, "");
                return;
            }

            callback.onResult(200, body);
        }

        @Override
        public void onFailure(Call<LiveVisiterInfo> call, Throwable t) {
            loading = false;
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }
}
