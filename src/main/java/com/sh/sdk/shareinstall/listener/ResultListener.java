/*
 * Callback interface with a bare result call and a message-carrying one.
 */
package com.sh.sdk.shareinstall.listener;

public interface ResultListener {
    void onResult();
    void onResultMessage(String msg);
}
