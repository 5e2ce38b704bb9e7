/*
 * Base for JSON response handlers. Subclasses implement handleJson and call the success or error
 * helpers, and every path ends in the HttpCallback's onSuccess or onFailure.
 */
package com.cyralin.eastfirst.common.data.remote.request;

import android.content.Context;

import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of an HttpRequest as a JSON object for handleJson, which reports through
 * onSuccess(message) / onDone() or onError(message) / onFailure(stat) to the HttpCallback.
 */
public abstract class JsonRequestHandler implements ResponseHandler {

    protected Context context;

    protected HttpRequest request;

    private HttpCallback callback;

    public JsonRequestHandler(Context context, HttpRequest request, HttpCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public abstract void handleJson(JSONObject json) throws JSONException;

    @Override
    public void onResponse(String response) {
        try {
            handleJson(new JSONObject(response));
        } catch (JSONException e) {
            // A body that is not a JSON object is reported as a failure carrying the
            // JSONException.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) {
            // A Throwable that is not an Exception, such as an Error, is wrapped so the callback
            // always gets an Exception. With no callback, every outcome is dropped.
            callback.onFailure(error instanceof Exception ? (Exception) error : new Exception(error));
        }
    }

    public void onSuccess(String msg) {
        if (callback != null) {
            callback.onSuccess(msg);
        }
    }

    public void onDone() {
        // A success with no message.
        onSuccess(null);
    }

    public void onError(String msg) {
        onFailure(new Exception(msg));
    }

    public void onFailure(int stat) {
        // The status number becomes the message: stat 3 gives an Exception reading "stat 3".
        onFailure(new Exception("stat " + stat));
    }
}
