// Stand-in for the live SDK's logger (the SDK is not served by any registry): writes to android.util.Log.
package com.gx.dfttsdk.live.core_framework.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "DFTTSdkLive";

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }
}
