// Stand-in for the live SDK's JSON callback (the SDK is not served by any registry): the raw reply goes to
// onResponse, then the reply read as T (the text itself when T is String) to onSuccess, both on
// the main thread.
package com.gx.dfttsdk.sdk.live.common.net.callback;

import com.google.gson.Gson;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallbackCtx<T> extends AbsCallback<T> {

    private boolean showToast = true;

    /** Whether failures are shown to the user; the stand-in shows nothing either way. */
    public JsonCallbackCtx<T> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public void onResponse(Response response, String body) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T convert(final Response response) throws Exception {
        final String body = response.body().string();
        post(new Runnable() {
            @Override
            public void run() {
                onResponse(response, body);
            }
        });
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }
}
