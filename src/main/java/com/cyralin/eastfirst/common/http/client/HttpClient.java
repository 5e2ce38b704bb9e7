/*
 * Wraps one shared OkHttpClient for fire-and-forget GET and POST requests whose results are posted
 * to the main thread. The get and post overloads fill a missing params or callback with null and
 * pass everything to request. request appends params to the URL for GET or sends them as a form
 * body for POST, then enqueues the call. getInstance must run before any request, because the
 * constructor is what assigns the static client.
 */
package com.cyralin.eastfirst.common.http.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * http请求封装（对okhttp的包装）
 */
public class HttpClient {

    public static final long TIMEOUT_MS = 15_000L;
    public static HttpClient instance;
    /**
     * Static but assigned only in the constructor, so it stays null until getInstance has run
     * once.
     */
    public static OkHttpClient client;
    public static Handler mainHandler;

    enum HttpMethod {
        GET, POST
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url) {
        get(url, null, null);
    }

    public void get(String url, RequestParams params) {
        get(url, params, null);
    }

    public void get(String url, HttpCallback callback) {
        get(url, null, callback);
    }

    public void get(String url, RequestParams params, HttpCallback callback) {
        request(HttpMethod.GET, url, params, callback);
    }

    public void post(String url) {
        post(url, null, null);
    }

    public void post(String url, HttpCallback callback) {
        post(url, null, callback);
    }

    public void post(String url, RequestParams params) {
        post(url, params, null);
    }

    public void post(String url, RequestParams params, HttpCallback callback) {
        request(HttpMethod.POST, url, params, callback);
    }

    private void request(HttpMethod method, String url, RequestParams params, final HttpCallback callback) {
        // An empty or null URL makes the call a silent no-op: no request is sent and the callback
        // is never invoked.
        if (!TextUtils.isEmpty(url)) {
            Request.Builder rb = new Request.Builder();

            switch (method) {
                case GET:
                    if (params != null) {
                        url = buildUrl(url, params.getParams());
                    }
                    rb.get();
                    break;
                case POST:
                    // Without params or a built body, an empty body is posted so the method stays POST.
                    RequestBody body = params != null ? params.buildBody() : null;
                    rb.post(body != null ? body : RequestBody.create(null, new byte[0]));
                    break;
            }
            // 创建Request
            Request request = rb.url(url)
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 此方法执行在子线程，不可以在此更新UI
                    if (!response.isSuccessful()) {
                        // A non-2xx response is closed and sent down the same failure path. The
                        // callback then gets an IOException naming the status code, such as 404,
                        // instead of onSuccess.
                        response.close();
                        onFailure(call, new IOException("Unexpected code " + response.code()));
                        return;
                    }
                    // The body is read here on OkHttp's worker thread, because reading blocks and
                    // the body can be read only once. string() also closes it.
                    final String body = response.body().string();
                    // Both outcomes reach the callback on the main thread, and a null callback is
                    // simply skipped.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Blocking GET with no params. Android forbids network calls like this on the main thread, and
     * the caller must close the returned Response.
     */
    public Response executeSync(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        return call.execute();
    }

    public String buildUrl(String url, ConcurrentHashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        if (buffer.indexOf("?", 0) < 0 && params.size() > 0) {
            buffer.append("?");
        } else if (params.size() > 0 && buffer.charAt(buffer.length() - 1) != '?'
                && buffer.charAt(buffer.length() - 1) != '&') {
            buffer.append('&');
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            buffer.append(key).append('=').append(Uri.encode(value)).append('&');
        }

        if (params.size() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

}
