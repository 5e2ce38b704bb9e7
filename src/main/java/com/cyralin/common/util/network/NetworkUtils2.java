/*
 * Gives the same connectivity test as NetworkUtils, through its activeNetwork, but as an int code.
 * getNetworkState and isConnected are both built on getNetworkType.
 */
package com.cyralin.common.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as a number: NETWORK_NONE (0), NETWORK_WIFI (1) or NETWORK_MOBILE (2).
 */
public class NetworkUtils2 {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static int getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected network other than Wi-Fi, not only a cellular one, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }
}
