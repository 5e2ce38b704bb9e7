/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry): the file
 * download the app's APK updater calls. The transfer is done by OkHttp on a small thread pool; the
 * callbacks run on the main thread, as xUtils delivers them.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL's body into the target file on a worker pool, posting each progress step, the
 * success and any failure to the main thread; a non-success status or a missing body fails with
 * the HTTP code. Unlike xUtils, download returns no handler, so a transfer cannot be cancelled,
 * and onStart is never called.
 */
public class HttpUtils {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public HttpUtils configRequestThreadPoolSize(int size) {
        executor = Executors.newFixedThreadPool(size);
        return this;
    }

    /**
     * Writes the body at url to the file target, reporting progress; the file is replaced.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(callback, new HttpException("HTTP " + response.code()), response.message());
                        return;
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, done, false);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    final ResponseInfo<File> info = new ResponseInfo<File>(file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private void fail(final RequestCallBack<File> callback, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }
}
