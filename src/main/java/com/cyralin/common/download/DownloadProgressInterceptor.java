/*
 * Lets each request go through, then swaps the response body for a ProgressResponseBody. Progress
 * is therefore reported while the body is read, not while the headers arrive.
 */
package com.cyralin.common.download;

import okhttp3.Call;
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
        // proceed returns once headers are in, so at this point none of the body has been read.
        Response originalResponse = chain.proceed(chain.request());
        final Call call = chain.call();
        // Passes the reports on until the call is cancelled.
        ProgressListener reporter = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Checked on every update, so callbacks stop after cancellation even if reading
                // continues.
                if (!call.isCanceled()) {
                    listener.update(bytesRead, contentLength, done);
                }
            }
        };
        // newBuilder keeps the status and headers; only the body is replaced.
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), reporter))
                .build();
    }
}
