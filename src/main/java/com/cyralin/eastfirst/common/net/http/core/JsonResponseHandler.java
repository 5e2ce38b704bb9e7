package com.cyralin.eastfirst.common.net.http.core;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.net.http.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of an HttpRequest as a JSON object and hands it to onJsonResponse. Subclasses
 * override one of onJsonResponse / parseData / onSuccess(JSONObject), the same step under the names
 * its callers use, and report through deliverResult / onLoaded (success) or onFailed. A failed
 * request, an answer that is not JSON or a JSONException of the parsing reach the callback's
 * onFailure.
 */
public class JsonResponseHandler implements ResponseHandler {

    private static final String TAG = "JsonResponseHandler";

    protected Context context;

    private DataCallback callback;

    public JsonResponseHandler(Context context, DataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            onJsonResponse(new JSONObject(response));
        } catch (JSONException e) {
            Log.w(TAG, "bad answer: " + e.getMessage());
            onFailed();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Log.w(TAG, "request failed: " + error);
        onFailed();
    }

    public void onJsonResponse(JSONObject json) throws JSONException {
        parseData(json);
    }

    public void parseData(JSONObject json) throws JSONException {
        onSuccess(json);
    }

    public void onSuccess(JSONObject json) throws JSONException {
        deliverResult(json);
    }

    public void deliverResult(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void onLoaded() {
        deliverResult(null);
    }

    public void onFailed() {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
