/*
 * Writes ad-cache debug lines to logcat under one tag, message then value.
 */
package com.cyralin.eastfirst.business.ad.log;

import android.util.Log;

/**
 * 广告缓存的日志。
 */
public class AdLogger {
    private static final String TAG = "AdCache";

    public static void log(String msg, Object value) {
        Log.d(TAG, msg + value);
    }
}
