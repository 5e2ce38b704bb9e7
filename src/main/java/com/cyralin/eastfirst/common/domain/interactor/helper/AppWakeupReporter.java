/*
 * Sends a one-shot wake-up report to the server, but only once reporting has been switched on.
 * Static state holds the on/off flag and a map of extra fields, and callers set these before
 * calling report(). report() gathers channel, device and login values and posts them through the
 * Retrofit ApiService with the extra map attached. The reply is ignored on success and on failure.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppWakeupReporter {

    /**
     * Starts false, so report() does nothing until setEnabled(true) has been called.
     */
    private static boolean enabled = false;

    private static Map<String, String> extraParams = new HashMap<>();

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppWakeupReporter.enabled = enabled;
    }

    /**
     * Returns the shared map itself, so entries a caller adds to it are sent by later report()
     * calls.
     */
    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static void setExtraParams(Map<String, String> extraParams) {
        AppWakeupReporter.extraParams = extraParams;
    }

    public static void report() {
        if (enabled) {
            Context context = CommonUtils.getContext();

            String url = AppConstants.appWakeupUrl;
            String type = AppConfig.appTypeId;
            String name = ChannelNames.primaryName;
            String id = ChannelNames.primaryId;
            String qid = DeviceInfo.getQid();
            String imei = DeviceUtils.getImei(context);
            String osVersion = DeviceUtils.getOsVersion();
            String hvid = AppConfig.appVer;
            String version = DeviceInfo.getVersion();
            String platform = "Android";
            LoginHelper loginHelper = LoginHelper.getInstance(context);
            // Stays null when no user is logged in, so the uid field goes out empty for guests.
            String uid = null;
            if (loginHelper.isLogin()) {
                uid = loginHelper.getAccid();
            }

            // Fire-and-forget: both callbacks are empty, so a failed post is neither retried nor
            // reported to anyone.
            RetrofitFactory.createService(ApiService.class)
                    .postSoftFields(url, type, name, id, qid, imei, osVersion, version,
                            hvid, platform, uid, extraParams)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
    }
}
