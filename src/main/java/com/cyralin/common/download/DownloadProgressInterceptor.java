package com.cyralin.common.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class DownloadProgressInterceptor implements Interceptor {
    private ProgressListener listener;

    public DownloadProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Rebuilds the response around a ProgressResponseBody so the listener is told about each
        // read of the body.
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
