/*
 * Fetches a live room's play-visitor count over Retrofit and reports it through an HttpCallback.
 * Success gives code 200 with the body; any failure gives code 0 and an empty string. A loading
 * flag drops calls made while a request is in flight. The last room, anchor and stream ids are
 * kept so that a retry can repeat the request. When a body arrives with stat 0, the cloud key is
 * refreshed and the whole request is sent again, at most once per loader instance.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.cyralin.eastfirst.AppKeys;
import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.live.data.model.LivePlayVisiterNumEntity;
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

public class PlayVisiterNumLoader {

    /**
     * Set after enqueue and cleared by a response, a failure or a key-refresh error. While it is
     * set, loadPlayVisiterNum returns at once without invoking the callback.
     */
    private boolean loading = false;
    /**
     * Never reset, so only the first stat-0 response in this loader's lifetime triggers a key
     * refresh. Later stat-0 bodies are delivered as code 200.
     */
    private int retryCount = 0;

    private String roomId;
    private String anchorId;
    private String streamId;

    public void loadPlayVisiterNum(String roomId, String anchorId, String streamId, HttpCallback<LivePlayVisiterNumEntity> callback) {
        if (loading) {
            return;
        }

        // Saved so the retry after a key refresh can resend the same ids.
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.streamId = streamId;
        String url = AppConstants.liveVisitorNumUrl;
        // Each call builds the service again and reads the current cloud key, so a retry after
        // refreshKey sends the new key. A logged-out user sends a null token.
        ApiService api = RetrofitFactory.createService(ApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String token = loginHelper.isLogin() ? loginHelper.getToken() : null;
        Call<LivePlayVisiterNumEntity> call = api.postLivePlayVisiter(url, CloudKeyInteractor.getInstance().getKey()
                , token, roomId, anchorId, streamId
                , DeviceUtils
                        .getDeviceId(App.getInstance().getAppContext())
                , AppKeys.appKey, ChannelNames.secondaryName
                , ChannelNames.secondaryId, AppKeys.appSecret, AppConfig.appTypeId
                , DeviceUtils.getDeviceModel(CommonUtils.getContext()),
                "Android" + DeviceUtils.getOsVersion(),
                AppConfig.appVer, DeviceUtils.getMacAddress(CommonUtils.getContext()));
        call.enqueue(new PlayVisiterCallback(callback));
        loading = true;
    }


    class PlayVisiterCallback implements Callback<LivePlayVisiterNumEntity> {

        HttpCallback<LivePlayVisiterNumEntity> callback;

        PlayVisiterCallback(HttpCallback<LivePlayVisiterNumEntity> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<LivePlayVisiterNumEntity> call, Response<LivePlayVisiterNumEntity> response) {
            // Cleared first so that the retry started after refreshKey is not rejected by the
            // loading check.
            loading = false;
            if (callback == null) {
                return;
            }

            if (response == null) {
                callback.onResult(0, "");
                return;
            }

            LivePlayVisiterNumEntity body = response.body();
            // Refresh the key once and retry the request
            if (body != null && body.getStat() == 0 && retryCount < 1) {
                CloudKeyInteractor.getInstance().refreshKey(new DefaultSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Resends with the ids saved by the last accepted call. That call sets
                        // loading again.
                        loadPlayVisiterNum(roomId, anchorId, streamId, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (callback != null) {
                            callback.onResult(0, "");
                        }
                    }
                });
                // Counted as soon as the refresh starts, not when it completes.
                retryCount++;
                return;
            }

            // Retrofit gives no body for unsuccessful HTTP responses, so those end here as
            // failures.
            if (body == null) {
                callback.onResult(0, "");
                return;
            }

            callback.onResult(200, body);
        }

        @Override
        public void onFailure(Call<LivePlayVisiterNumEntity> call, Throwable t) {
            loading = false;
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }
}
