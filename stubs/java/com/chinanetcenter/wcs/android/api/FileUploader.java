// Stand-in for the file uploader of the ChinaNetCenter (Wangsu) WCS Android SDK (not served by
// any registry): posts the file with its upload token as multipart form data ("token", "file")
// to <upload url>/file/upload; a JSON reply is a success. Results arrive on the main thread.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String uploadUrl;

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * Sends the whole file in one multipart request and reports progress once, at full size, after
     * the reply; the WCS SDK's slice upload instead sends the file in blocks and reports progress
     * as they go.
     */
    public static void sliceUpload(Context context, String token, final File file, Map<String, String> params,
                                   final SliceUploaderListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(uploadUrl + "/file/upload").post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(listener, "HTTP " + response.code());
                        return;
                    }
                    final JSONObject reply = new JSONObject(response.body().string());
                    final long size = file.length();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(size, size);
                            listener.onSliceUploadSucceed(reply);
                        }
                    });
                } catch (Exception e) {
                    fail(listener, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final SliceUploaderListener listener, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSliceUploadFailured(new HashSet<>(Collections.singleton(message)));
            }
        });
    }
}
