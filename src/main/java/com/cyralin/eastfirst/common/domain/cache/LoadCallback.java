/*
 * Callback interface with one completion signal and no result.
 */
package com.cyralin.eastfirst.common.domain.cache;

public interface LoadCallback {
    void onComplete();
}
