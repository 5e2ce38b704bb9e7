/*
 * Declares one callback method, onDone, taking no arguments.
 */
package com.cyralin.eastfirst.common.storage.callback;

public interface TaskCallback {

    void onDone();
}
