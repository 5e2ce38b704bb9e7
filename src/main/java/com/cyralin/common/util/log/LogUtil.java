package com.cyralin.common.util.log;

import android.util.Log;

import com.cyralin.eastnews.AppBuildConfig;

/**
 * Writes the app's log lines to Logcat while logging is on: on in builds with debug logging, and
 * switched by the "user_log" value of the cloud configuration (setEnabled).
 */
public class LogUtil {

    private static final String TAG = "eastnews";

    private static boolean enabled = AppBuildConfig.ENABLE_DEBUG_LOG;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String msg) {
        logDebug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        logInfo(TAG, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logError(Throwable tr) {
        logError(TAG, tr);
    }

    public static void logError(String tag, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }

    /** Logs a request: its URL and its parameters. */
    public static void logParams(String url, Object params) {
        logDebug(TAG, url + " " + params);
    }
}
