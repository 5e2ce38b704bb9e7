/*
 * Parses the raw answer into a JSONObject for the subclass's handleResponse. A JSONException
 * thrown by handleResponse itself is caught by the same catch, so it also becomes a code -1 error.
 * notifyError logs and then calls the DataCallback's onFailure, while notifySuccess passes its
 * data, or null, to onSuccess. With a null callback, both notifications only log.
 */
package com.cyralin.eastfirst.common.net.http.request;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of a request as a JSON object for handleResponse, which reports through
 * notifySuccess or notifyError. A failed request or an unreadable answer is an error of code -1.
 */
public abstract class SimpleHttpRequestCallback implements ResponseHandler {

    private static final String TAG = "HttpRequestCallback";

    protected Context context;

    protected DataCallback callback;

    public SimpleHttpRequestCallback(Context context, DataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract void handleResponse(JSONObject json) throws JSONException;

    @Override
    public void onResponse(String response) {
        try {
            handleResponse(new JSONObject(response));
        } catch (JSONException e) {
            notifyError(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        notifyError(-1, String.valueOf(error));
    }

    public void notifySuccess() {
        notifySuccess(null);
    }

    public void notifySuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void notifyError(int code) {
        notifyError(code, null);
    }

    /**
     * Every error path, including the one-argument form, ends here. A subclass that overrides this
     * method, as TaskHttpRequestCallback does, therefore also replaces the onFailure notice.
     */
    public void notifyError(int code, String msg) {
        Log.w(TAG, "error " + code + (msg == null ? "" : ": " + msg));
        if (callback != null) {
            callback.onFailure();
        }
    }
}
