/*
 * Downloads a list of URLs in parallel through Retrofit and saves each body into the app cache.
 * Each file is named from the URL's MD5 and its last dot-separated piece. Every URL is enqueued
 * separately, and a successful response is written on a new background thread. The outcome is
 * posted to the main thread through DownloadCallback, once per URL rather than once per batch, so
 * three URLs can produce up to three calls mixing onSucess and onError.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.file.CacheHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载
 */

public class FileDownloader {

    /**
     * Set to the list size at the start of each download() call, then decremented once per URL as
     * that URL finishes or fails.
     */
    private int pending = 0;
    private boolean persist = false;

    /**
     * Bound to the main looper, so callbacks posted from the writer threads run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final Context context, final List<String> urls, boolean persist,
                         final DownloadCallback callback) {

        pending = urls.size();
        this.persist = persist;
        // Captured as a final local so that every request in this batch keeps this batch's choice,
        // even if a later download() call overwrites the persist field.
        final boolean persistBatch = persist;

        for (int i = 0; i < urls.size(); i++) {

            final String url = urls.get(i);

            RetrofitFactory.createService(ApiService.class)
                    .getPlain(url)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            if (response.isSuccessful()) {

                                // Reading the body and writing the file happen off the callback
                                // thread, which is why the response is captured as final.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            pending--;

                                            String[] pieces = url.split("\\.");
                                            String ext = pieces[pieces.length - 1];
                                            String urlToMd5StringStr = DeviceUtils.md5(url);
                                            String fileName = urlToMd5StringStr + "." + ext;

                                            // The extra true argument is passed to saveFile only
                                            // when the batch was requested with persist set.
                                            if (persistBatch) {
                                                CacheHelper.saveFile(context, fileName, response.body().bytes(), true);
                                            } else {
                                                CacheHelper.saveFile(context, fileName, response.body().bytes());
                                            }

                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.onSucess();
                                                    }
                                                }
                                            });

                                        } catch (Exception e) {
                                            // Any failure while reading or saving, including an
                                            // exception from bytes(), is reported as onError on
                                            // the main thread.
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.onError();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }).start();

                            } else {
                                // An unsuccessful status still counts down pending and calls
                                // onError, here directly from the Retrofit callback.
                                pending--;
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network and conversion failures take the same path as an
                            // unsuccessful status.
                            pending--;
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
        }
    }

    /**
     * Callers receive either onSucess (spelled as declared) or onError for each URL.
     */
    public interface DownloadCallback {
        void onSucess();

        void onError();
    }
}
