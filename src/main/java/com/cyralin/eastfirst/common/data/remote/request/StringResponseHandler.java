package com.cyralin.eastfirst.common.data.remote.request;

import android.content.Context;

import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

/**
 * Hands the answer text of a request to handleResponse. A failed request goes to the HttpCallback,
 * when one is given.
 */
public abstract class StringResponseHandler implements ResponseHandler {

    protected Context context;

    protected HttpCallback callback;

    public StringResponseHandler(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public StringResponseHandler(Context context) {
        this(context, null);
    }

    public abstract void handleResponse(String response);

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) {
            callback.onFailure(error instanceof Exception ? (Exception) error : new Exception(error));
        }
    }
}
