/*
 * Sends a single wake-up record with screen size, density, OS version, location info and the
 * channel values. When the decrypted reply has status "1", the record is marked done with log_si.
 * While log_si is true, every later call returns without sending.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.net.http.HttpCallback;
import com.sh.sdk.shareinstall.net.http.HttpClient;
import com.sh.sdk.shareinstall.util.DeviceInfo;
import com.sh.sdk.shareinstall.util.LocationInfo2;
import com.sh.sdk.shareinstall.util.ScreenInfo;
import com.sh.sdk.shareinstall.util.SpHelper;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 唤醒上报
 */
public class StartupReporter {

    private Context context;
    /**
     * Display density, read once at construction and used to turn pixel sizes into
     * density-independent units.
     */
    private float density;

    public StartupReporter(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
    }

    public void reportStartup(String appKey, String channel, String channelParam) {
        boolean startup = SpHelper.get(context, "log_si", false);
        if (!startup) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("appkey", appKey);
            requestMap.put("v", "1.0.2");
            // Example: a 1080 by 1920 pixel screen at density 3.0 is sent as sw 360 and sh 640.
            // The int cast drops any fraction.
            requestMap.put("sw", (int) (ScreenInfo.getScreenWidth(context) / density) + "");
            requestMap.put("sh", (int) (ScreenInfo.getScreenHeight(context) / density) + "");
            requestMap.put("sp", density + "");
            // gv and gr are always sent empty.
            requestMap.put("gv", "");
            requestMap.put("gr", "");
            requestMap.put("os", "Android");
            requestMap.put("osver", DeviceInfo.getOsVersion());
            requestMap.put("li", LocationInfo2.getInfo(true));
            // WakeUpHandler passes the decoded code as channel and its source tag as channelParam.
            requestMap.put("cp", channel);
            requestMap.put("cpp", channelParam);

            HttpClient.post("https://stats.example/log/si", requestMap, new HttpCallback.ResponseListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String decrypt = StringUtils.decrypt(result);
                        JSONObject jsonObject = new JSONObject(decrypt);
                        if ("1".equals(jsonObject.optString("status"))) {
                            SpHelper.put(context, "log_si", true);
                        }
                    } catch (Exception ex) {
                        // Decrypt or parse errors leave log_si false, so a later wake-up sends the
                        // record again.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int state, String error) {
                }
            });
        }
    }
}
