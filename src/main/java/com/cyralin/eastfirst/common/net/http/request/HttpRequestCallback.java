/*
 * Pairs a SimpleHttpRequestCallback with the HttpRequest it answers, so subclasses can reach that
 * request, for example its url or params, while handling the answer.
 */
package com.cyralin.eastfirst.common.net.http.request;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.DataCallback;

/**
 * A SimpleHttpRequestCallback that also holds the request it answers.
 */
public abstract class HttpRequestCallback extends SimpleHttpRequestCallback {

    protected HttpRequest request;

    public HttpRequestCallback(Context context, HttpRequest request, DataCallback callback) {
        super(context, callback);
        this.request = request;
    }
}
