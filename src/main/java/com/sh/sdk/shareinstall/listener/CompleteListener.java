/*
 * Callback interface with one no-argument method, onComplete.
 */
package com.sh.sdk.shareinstall.listener;

public interface CompleteListener {
    void onComplete();
}
