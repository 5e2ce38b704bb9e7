// Stand-in for the callback base of the live SDK's vendored okhttp-utils (not served by any
// registry): converts the reply on OkHttp's thread, then reports success or error on the main
// thread.
package com.gx.dfttsdk.live.core_framework.net.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Turns a successful reply into the result; runs off the main thread. */
    protected abstract T convert(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public abstract void onError(String code, String msg, Call call, Response response, Exception exception);

    protected void post(Runnable r) {
        MAIN.post(r);
    }

    public Callback asOkHttpCallback() {
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError("", e.getMessage(), call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onError(String.valueOf(response.code()), response.message(), call, response, null);
                        }
                    });
                    return;
                }
                try {
                    final T result = convert(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result, call, response);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onError("", e.getMessage(), call, response, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        };
    }
}
