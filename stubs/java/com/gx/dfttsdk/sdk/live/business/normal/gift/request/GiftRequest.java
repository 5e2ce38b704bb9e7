// Stand-in for the live SDK's gift list request (the SDK is not served by any registry): posts to
// https://<AppConfig.liveShow>/liveshow/giftlist and reads {"data":[gift...]} into LiveGift
// objects (field names as in LiveGift); the result is handed over on the main thread.
package com.gx.dfttsdk.sdk.live.business.normal.gift.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.live.core_framework.common.net.callback.DataCallback;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GiftRequest {

    private static final GiftRequest INSTANCE = new GiftRequest();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GiftRequest getInstance() {
        return INSTANCE;
    }

    public void requestGiftList(Context context, String roomId, final DataCallback<ServerGift, ArrayList<LiveGift>> callback) {
        Request request = new Request.Builder()
                .url("https://" + AppConfig.liveShow + "/liveshow/giftlist")
                .post(new FormBody.Builder().add("roomid", roomId == null ? "" : roomId).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("", e.getMessage(), null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                ArrayList<LiveGift> gifts = null;
                Exception error = null;
                try {
                    String body = response.body().string();
                    JsonObject root = new Gson().fromJson(body, JsonObject.class);
                    gifts = new Gson().fromJson(root.get("data"), new TypeToken<ArrayList<LiveGift>>() {
                    }.getType());
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final ArrayList<LiveGift> result = gifts;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null && response.isSuccessful()) {
                            callback.onSuccess(result, null, response);
                        } else {
                            callback.onError(String.valueOf(response.code()), response.message(), response, failure);
                        }
                    }
                });
            }
        });
    }
}
