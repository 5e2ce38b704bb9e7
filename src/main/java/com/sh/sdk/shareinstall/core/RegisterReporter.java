/*
 * Posts a registration record with device details and channel. When the decrypted reply has status
 * "1", sp_register is stored as true. That stops ShareInstallClient from sending the record again
 * and turns the registered value in activation reports to "1".
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.net.http.HttpCallback;
import com.sh.sdk.shareinstall.net.http.HttpClient;
import com.sh.sdk.shareinstall.util.DeviceInfo;
import com.sh.sdk.shareinstall.util.SpHelper;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册上报
 */
public class RegisterReporter {

    private Context context;

    public RegisterReporter(Context context) {
        this.context = context;
    }

    public void sendRegister(String appKey, String channel) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appkey", appKey);
        requestMap.put("v", "1.0.2");
        requestMap.put("ime", DeviceInfo.getImei(context));
        requestMap.put("os", "Android");
        requestMap.put("osver", DeviceInfo.getOsVersion());
        requestMap.put("device", DeviceInfo.getDeviceModel());
        requestMap.put("channel", channel);

        HttpClient.post("https://stats.example/log/register", requestMap, new HttpCallback.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Decrypt or parse errors are logged and leave the flag false, so registration
                    // is retried on the next registerIfNeeded.
                    String decrypt = StringUtils.decrypt(result);
                    JSONObject jsonObject = new JSONObject(decrypt);
                    if ("1".equals(jsonObject.optString("status"))) {
                        SpHelper.put(context, "sp_register", true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Network failures likewise leave the flag unset.
            @Override
            public void onFailure(int code, String error) {
            }
        });
    }
}
