package com.cyralin.eastfirst.common.base.callback;

/**
 * Receives the result of an asynchronous load.
 */
public interface DataCallback<T> {

    void onData(T data);
}
