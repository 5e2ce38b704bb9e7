/*
 * Asks the system connectivity service for the active network and turns it into a yes/no or a
 * short kind string. Both public methods go through activeNetwork, so a missing service, no active
 * network and a network that is not yet connected all give the same answer: false, or "".
 */
package com.cyralin.common.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The state of the active network: whether there is one, and its kind as the requests send it
 * ("wifi", "2g", "3g", "4g", "5g", "mobile"; "" when there is none).
 */
public class NetworkUtils {

    /**
     * Package-private so NetworkUtils2 uses the same lookup. It returns null when the system gives
     * back no ConnectivityManager, and also when there is no active network.
     */
    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as none, so this method and isNetworkAvailable
        // agree: whenever this returns "", that one returns false.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is tested first, so the subtype switch below is reached only for connected
        // networks other than Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every other subtype falls back to "mobile", including NETWORK_TYPE_UNKNOWN (0) and
            // codes newer than those listed. A connected non-Wi-Fi network such as Ethernet also
            // lands here.
            default:
                return "mobile";
        }
    }
}
