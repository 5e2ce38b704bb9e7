/*
 * A process-wide singleton that fetches the first-level subscription catalogs through Retrofit and
 * delivers the reply to a listener. A caller may pass its own callback; when it passes null, the
 * reply goes to the shared callback set with setCallback, and if that is null too, the reply is
 * dropped. The request runs asynchronously, and the target is chosen when the reply arrives, not
 * when the call is made.
 */
package com.cyralin.eastfirst.business.subscribe.data.manager;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.common.domain.cache.SubscribeCallback;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the one listener for subscription catalog results; a screen that goes away clears it so
 * that results no longer reach it.
 */
public class SubscribeManager {
    private static SubscribeManager instance;
    private SubscribeCallback callback;
    private Context context;

    private SubscribeManager() {
    }

    public static synchronized SubscribeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeManager();
            // Only the application context is kept. A later getInstance call with another context
            // returns the same instance unchanged.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setCallback(SubscribeCallback callback) {
        this.callback = callback;
    }

    /**
     * Fetches the subscription catalogs from the server and hands them to the given callback, or
     * to the one set with setCallback when it is null.
     */
    public void syncChannels(final SubscribeCallback syncCallback) {
        RetrofitFactory.createService(ApiService.class)
                .getSubscribeFirstLevel(AppConstants.URL_DFH_ALL_TYPES, DeviceUtils.getAppVersion(context),
                        DeviceUtils.getAndroidId(context))
                .enqueue(new Callback<ArrayList<SubscribeFirstLevelInfo>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SubscribeFirstLevelInfo>> call,
                                           Response<ArrayList<SubscribeFirstLevelInfo>> response) {
                        // Chosen at reply time: clearing the shared callback with
                        // setCallback(null) before the reply arrives means the reply reaches no
                        // one.
                        SubscribeCallback target = syncCallback != null ? syncCallback : callback;
                        if (target == null) {
                            return;
                        }
                        // A non-success status or a null body counts as a failure, the same as a
                        // network error.
                        if (response.isSuccessful() && response.body() != null) {
                            target.onSuccess(response.body());
                        } else {
                            target.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SubscribeFirstLevelInfo>> call, Throwable t) {
                        SubscribeCallback target = syncCallback != null ? syncCallback : callback;
                        if (target != null) {
                            target.onFailure();
                        }
                    }
                });
    }
}
