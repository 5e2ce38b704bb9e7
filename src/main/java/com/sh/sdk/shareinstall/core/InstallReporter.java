/*
 * Posts an install report with device details, channel and location to the stats server. When the
 * decrypted reply has status "1", the sp_install flag is stored, and ShareInstallClient then skips
 * the whole install fetch chain on later runs.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.net.http.HttpCallback;
import com.sh.sdk.shareinstall.net.http.HttpClient;
import com.sh.sdk.shareinstall.util.BrandInfo;
import com.sh.sdk.shareinstall.util.DeviceInfo;
import com.sh.sdk.shareinstall.util.SpHelper;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安装上报数据
 */
public class InstallReporter {

    private Context context;

    public InstallReporter(Context context) {
        this.context = context;
    }

    public void reportInstall(String appKey, String channel, String province, String city) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appkey", appKey);
        requestMap.put("v", "1.0.2");
        requestMap.put("ime", DeviceInfo.getImei(context));
        requestMap.put("os", "Android");
        requestMap.put("osver", DeviceInfo.getOsVersion());
        requestMap.put("device", DeviceInfo.getDeviceModel());
        requestMap.put("channel", channel);
        // Province and city pass through StringUtils.encode, while the other fields go in as
        // given.
        requestMap.put("province", StringUtils.encode(province));
        requestMap.put("city", StringUtils.encode(city));
        requestMap.put("brand", BrandInfo.getInstance().getBrand());

        HttpClient.post("https://stats.example/log/install", requestMap, new HttpCallback.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is decrypted before JSON parsing. A body that fails to decrypt or
                    // parse is logged and leaves the flag unset, so the report is tried again on
                    // the next installIfNeeded.
                    String decrypt = StringUtils.decrypt(result);
                    JSONObject jsonObject = new JSONObject(decrypt);
                    if ("1".equals(jsonObject.optString("status"))) {
                        SpHelper.put(context, "sp_install", true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures are ignored and the flag stays false, so the next installIfNeeded starts
            // the chain again.
            @Override
            public void onFailure(int state, String error) {

            }
        });
    }
}
