package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Whether the system keeps this app off the network: the active network blocked for it, or
 * background data restricted (data saver).
 */
public class ConnectionUtils {

    private static ConnectivityManager manager() {
        return (ConnectivityManager) CommonUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isBlocked() {
        ConnectivityManager cm = manager();
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    public static boolean isRestricted() {
        ConnectivityManager cm = manager();
        return cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
