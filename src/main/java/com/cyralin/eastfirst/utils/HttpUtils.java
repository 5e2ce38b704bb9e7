package com.cyralin.eastfirst.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Writes the statistics requests to the log, field by field, before they are sent.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * A request whose payload is also cached (coded) before sending.
     */
    public static void cacheParams(String url, List<NameValuePair> params) {
        Log.d(TAG, "cache " + toQuery(url, params));
    }

    public static void reportParams(String url, List<NameValuePair> params) {
        Log.d(TAG, "report " + toQuery(url, params));
    }

    private static String toQuery(String url, List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        char sep = '?';
        if (params != null) {
            for (NameValuePair pair : params) {
                sb.append(sep).append(pair.getName()).append('=').append(pair.getValue());
                sep = '&';
            }
        }
        return sb.toString();
    }
}
