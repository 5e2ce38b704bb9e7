package com.cyralin.eastfirst.common.data.remote.http;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;

/**
 * Answer of a report that nobody waits for: the outcome is only logged.
 */
public class DefaultCallback implements ResponseHandler {

    private static final String TAG = "DefaultCallback";

    protected Context context;

    public DefaultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        Log.d(TAG, "answer: " + response);
    }

    @Override
    public void onFailure(Throwable error) {
        Log.w(TAG, "failed: " + error);
    }
}
