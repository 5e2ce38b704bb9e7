/*
 * Builds an OkHttp request from a url and optional form pairs, enqueues it on one shared client,
 * and posts every outcome to the handler through one lazily created main-looper Handler.
 * buildRequest makes a POST when the pair list is non-empty and a GET otherwise. execute keeps the
 * Call so that cancel can stop it. A bad url, a connection error, a non-2xx status and a failed
 * body read all reach the handler as onFailure.
 */
package com.cyralin.eastfirst.common.net.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * An asynchronous HTTP request over OkHttp: a form POST of the given parameters, or a GET when
 * there are none. The answer goes to a ResponseHandler on the main thread. send, execute and
 * request all start it.
 */
public class HttpRequest {

    /**
     * The one value is used for the connect, read and write timeouts alike, 15 seconds each.
     */
    private static final long TIMEOUT_MS = 15_000L;

    private static OkHttpClient client;

    private static Handler mainHandler;

    protected Context context;

    protected String url;

    protected List<? extends NameValuePair> params;

    /**
     * Holds the Call of the most recent execute. A second execute on the same object replaces it,
     * so cancel reaches only the latest call.
     */
    private Call call;

    public HttpRequest(Context context, String url, List<? extends NameValuePair> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public HttpRequest(Context context, String url) {
        this(context, url, null);
    }

    public void send(ResponseHandler handler) {
        execute(handler);
    }

    public void request(ResponseHandler handler) {
        execute(handler);
    }

    public void execute(final ResponseHandler handler) {
        Request request;
        // Catching the exception here means an unparsable url reaches the handler as an ordinary
        // onFailure on the main thread, instead of being thrown to the caller.
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            // A malformed or null url.
            deliverFailure(handler, e);
            return;
        }
        call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(handler, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx answer becomes an IOException naming the code and url, for example
                    // "HTTP 404 " followed by the url, so handlers see it as a failure rather than
                    // a body.
                    if (!response.isSuccessful()) {
                        deliverFailure(handler, new IOException("HTTP " + response.code() + " " + url));
                        return;
                    }
                    // The body is read here on OkHttp's worker thread, because string() does I/O
                    // and the response is closed in finally. Only the finished string crosses to
                    // the main thread, and a missing body yields "".
                    final String body = response.body() != null ? response.body().string() : "";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onResponse(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(handler, e);
                } finally {
                    // Closing in finally releases the response in every branch, including the
                    // early return for a bad status and the read error.
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        // Null or empty params mean no body, so the builder stays a GET. Pairs with a null name
        // are dropped, and a null value is sent as an empty string.
        if (params != null && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : params) {
                if (pair != null && pair.getName() != null) {
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }

    private void deliverFailure(final ResponseHandler handler, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFailure(error);
                }
            }
        });
    }

    /**
     * The method is synchronized because OkHttp callback threads and the caller's thread can both
     * get here first, and only one main Handler should be created.
     */
    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
