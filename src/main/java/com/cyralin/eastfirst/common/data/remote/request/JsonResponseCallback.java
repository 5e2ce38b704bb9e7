package com.cyralin.eastfirst.common.data.remote.request;

import android.content.Context;

import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of a request as a JSON object for onJson, which hands its result on with
 * onResult. A failed request or an unreadable answer goes to the HttpCallback's onFailure.
 */
public abstract class JsonResponseCallback implements ResponseHandler {

    protected Context context;

    private HttpCallback callback;

    public JsonResponseCallback(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract void onJson(JSONObject json) throws JSONException;

    @Override
    public void onResponse(String response) {
        try {
            onJson(new JSONObject(response));
        } catch (JSONException e) {
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) {
            callback.onFailure(error instanceof Exception ? (Exception) error : new Exception(error));
        }
    }

    public void onResult(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
