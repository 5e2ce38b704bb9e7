package com.cyralin.eastfirst.common.data.remote.http;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of an HttpCall as a JSON object for onResponse(JSONObject), which reports
 * through onLoaded (the result) or handleError (the callback gets null). A failed call or an
 * unreadable answer is an error of code -1.
 */
public abstract class JsonCallback implements ResponseHandler {

    private static final String TAG = "JsonCallback";

    protected Context context;

    protected HttpCall call;

    private DataCallback callback;

    public JsonCallback(Context context, HttpCall call, DataCallback callback) {
        this.context = context;
        this.call = call;
        this.callback = callback;
    }

    public abstract void onResponse(JSONObject json) throws JSONException;

    @Override
    public void onResponse(String response) {
        try {
            onResponse(new JSONObject(response));
        } catch (JSONException e) {
            handleError(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        handleError(-1, String.valueOf(error));
    }

    /**
     * Ends the call: it is no longer held.
     */
    protected void finish() {
        call = null;
    }

    protected void onLoaded(Object data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    protected void handleError(int code) {
        handleError(code, null);
    }

    protected void handleError(int code, String msg) {
        Log.w(TAG, "error " + code + (msg == null ? "" : ": " + msg));
        finish();
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
