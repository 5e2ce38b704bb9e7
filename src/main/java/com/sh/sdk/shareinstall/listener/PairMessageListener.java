/*
 * Callback interface passing a key and a message string.
 */
package com.sh.sdk.shareinstall.listener;

public interface PairMessageListener {
    void onPairMessage(String key, String message);
}
