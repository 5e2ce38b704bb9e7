/*
 * Fetches the device's public IP from a lookup URL and passes it as a string to the message
 * listener, if one is set. The string is empty on any failure.
 */
package com.sh.sdk.shareinstall.core;

import com.sh.sdk.shareinstall.listener.MessageListener;
import com.sh.sdk.shareinstall.net.http.HttpCallback;
import com.sh.sdk.shareinstall.net.http.HttpClient;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * IP获取逻辑处理类
 */
public class IpFetcher {

    private MessageListener listener;

    public void fetchIp(MessageListener listener) {
        this.listener = listener;
        HttpClient.get("http://pv.sohu.com/cityjson?ie=utf-8", new HashMap<String, String>(), new HttpCallback.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    String decrypt = StringUtils.decrypt(result);
                    if (decrypt.indexOf("{") == -1 || decrypt.lastIndexOf("}") == -1) {
                        deliverIp("");
                    } else {
                        String json = decrypt.substring(decrypt.indexOf("{"), decrypt.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing cip key yields an empty string through optString.
                        deliverIp(jsonObject.optString("cip"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    deliverIp("");
                }
            }

            @Override
            public void onFailure(int state, String error) {
                deliverIp("");
            }
        });
    }

    private void deliverIp(String ip) {
        if (listener != null) {
            listener.onMessage(ip);
        }
    }
}
