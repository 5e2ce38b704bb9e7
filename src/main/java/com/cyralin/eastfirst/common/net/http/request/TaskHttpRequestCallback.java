package com.cyralin.eastfirst.common.net.http.request;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Answer of a task report (a report that nobody waits for): the result is only logged with the
 * url it came from.
 */
public class TaskHttpRequestCallback extends SimpleHttpRequestCallback {

    private static final String TAG = "TaskHttpRequest";

    private String url;

    public TaskHttpRequestCallback(Context context, String url) {
        super(context, null);
        this.url = url;
    }

    @Override
    public void handleResponse(JSONObject json) {
        Log.d(TAG, url + ": " + json);
    }

    @Override
    public void notifyError(int code, String msg) {
        Log.w(TAG, url + ": error " + code + (msg == null ? "" : ": " + msg));
    }
}
