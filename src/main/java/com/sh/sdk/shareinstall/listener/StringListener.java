/*
 * Callback interface passing one String to onString.
 */
package com.sh.sdk.shareinstall.listener;

public interface StringListener {
    void onString(String data);
}
