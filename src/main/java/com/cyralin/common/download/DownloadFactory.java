package com.cyralin.common.download;

import g.z;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class DownloadFactory {

    /**
     * Each call builds a new client and single-thread pool; callbacks run on that pool, not the
     * main thread.
     */
    public static DownloadService2 create2(final ProgressListener listener){

        ExecutorService executorService = Executors.newFixedThreadPool(1);
        z okHttpClient = new z().A()
                .b(5, TimeUnit.SECONDS)
                .a(5, TimeUnit.SECONDS)
                .a(new DownloadProgressInterceptor(listener))
                .c();
        // Required by Retrofit; download requests supply their own full URL.
        return new Retrofit.Builder()
                .baseUrl("https://down.example/")
                .client(okHttpClient)
                .callbackExecutor(executorService)
                .build()
                .create(DownloadService2.class);
    }

}
