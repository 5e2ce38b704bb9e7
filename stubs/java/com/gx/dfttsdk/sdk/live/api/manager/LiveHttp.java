// Stand-in for the live SDK's HTTP layer (the SDK is not served by any registry): posts a form to
// the live host named by com.cyralin.eastfirst.config.AppConfig.liveShow and hands the raw body to
// the ResultCallback on the main thread (onSuccess for a 2xx reply, onFailure otherwise).
package com.gx.dfttsdk.sdk.live.api.manager;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.config.AppConfig;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ResultCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class LiveHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveHttp() {
    }

    /** path is appended to https://liveShow/liveshow/; params are name/value pairs, null values are left out. */
    static void post(String path, final ResultCallback<?, ?> callback, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        Request request = new Request.Builder()
                .url("https://" + AppConfig.liveShow + "/liveshow/" + path)
                .post(form.build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("", e.getMessage(), null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                IOException error = null;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String text = body;
                final IOException readError = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (readError == null && response.isSuccessful()) {
                            callback.onSuccess(response, text);
                        } else {
                            callback.onFailure(String.valueOf(response.code()), response.message(), response, readError);
                        }
                    }
                });
            }
        });
    }
}
