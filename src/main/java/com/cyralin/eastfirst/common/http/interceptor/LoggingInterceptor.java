/*
 * Logs each exchange at a level held in a volatile field. The default NONE forwards requests with
 * no logging. intercept reads the level once per call, so a setLevel during a request cannot mix
 * two levels within one exchange.
 */
package com.cyralin.eastfirst.common.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its answer: BASIC the request line and the status, HEADERS also the
 * headers, BODY also the bodies (the answer's through a peek, so it is still read by the caller).
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    /**
     * peekBody buffers at most 1 MiB, so a longer answer is logged cut short while the caller
     * still gets it whole.
     */
    private static final long MAX_BODY = 1024 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        // Null is treated as NONE, so level is never null.
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS || level == Level.BODY) {
            Log.d(TAG, request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // Copies the whole request body into memory and logs it as UTF-8 text.
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logged and rethrown so the caller still sees the failure.
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Turns nanoseconds into whole milliseconds, for example 250,000,000 ns gives 250 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level == Level.HEADERS || level == Level.BODY) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
