/*
 * Callback interface with one no-argument method, onAction.
 */
package com.sh.sdk.shareinstall.listener;

public interface ActionListener {
    void onAction();
}
