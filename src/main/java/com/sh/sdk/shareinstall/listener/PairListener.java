/*
 * Callback interface passing a key and a value string.
 */
package com.sh.sdk.shareinstall.listener;

public interface PairListener {
    void onPair(String key, String value);
}
