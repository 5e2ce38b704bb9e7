package com.cyralin.eastfirst.common.data.remote;

/**
 * Receives the result of a request: the loaded data, or null when the request failed.
 */
public interface DataCallback<T> {

    void onResult(T result);
}
