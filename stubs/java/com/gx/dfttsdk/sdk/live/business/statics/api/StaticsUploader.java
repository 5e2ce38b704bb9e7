// Stand-in for the live SDK's statistics upload (the SDK is not served by any registry): posts the action code
// and its count to https://<AppConfig.liveShow>/liveshow/statics; the reply is handed on as is.
package com.gx.dfttsdk.sdk.live.business.statics.api;

import com.cyralin.eastfirst.config.AppConfig;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StaticsUploader {

    private static final StaticsUploader INSTANCE = new StaticsUploader();
    private final OkHttpClient client = new OkHttpClient();

    public static StaticsUploader getInstance() {
        return INSTANCE;
    }

    /** An empty code is not sent. */
    public void upload(String code, long count, final ResponseCallback<Server, Server> callback) {
        if (code == null || code.isEmpty()) {
            return;
        }
        Request request = new Request.Builder()
                .url("https://" + AppConfig.liveShow + "/liveshow/statics")
                .post(new FormBody.Builder().add("code", code).add("count", String.valueOf(count)).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful() && callback != null) {
                    callback.onSuccess(null, null, response);
                }
            }
        });
    }
}
