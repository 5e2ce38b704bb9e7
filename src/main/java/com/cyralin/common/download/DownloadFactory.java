/*
 * Builds a Retrofit DownloadService. Its OkHttp client wraps each response body so that reading it
 * reports progress to the listener, and Retrofit callbacks run on a single-thread executor. Each
 * call creates a new client and a new executor.
 */
package com.cyralin.common.download;

import okhttp3.OkHttpClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class DownloadFactory {

    public static DownloadService create2(final ProgressListener listener){

        // One thread and an unbounded queue make callbacks run one at a time in order. Core
        // timeout lets that thread end after 60 seconds idle.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executorService.allowCoreThreadTimeOut(true);
        // Both timeouts are 5 seconds; the read timeout applies to each read, so a long download
        // that keeps flowing is not cut off.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new DownloadProgressInterceptor(listener))
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://down.example/")
                .client(okHttpClient)
                .callbackExecutor(executorService)
                .build()
                .create(DownloadService.class);
    }

}
