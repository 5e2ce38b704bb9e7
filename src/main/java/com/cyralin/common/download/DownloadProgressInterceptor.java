package com.cyralin.common.download;

import g.ae;
import g.w;

import java.io.IOException;

public class DownloadProgressInterceptor implements w {
    private ProgressListener listener;

    public DownloadProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public ae intercept(w.a_2 chain) throws IOException {
        ae originalResponse = chain.a(chain.a());
        // Rebuilds the response around a ProgressResponseBody so the listener is told about each
        // read of the body.
        return originalResponse.i().body(new ProgressResponseBody(originalResponse.h(), listener))
                .build();
    }
}
