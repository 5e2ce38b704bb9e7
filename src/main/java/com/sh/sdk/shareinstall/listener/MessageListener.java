/*
 * Callback interface passing one String message to onMessage.
 */
package com.sh.sdk.shareinstall.listener;

public interface MessageListener {
    void onMessage(String message);
}
