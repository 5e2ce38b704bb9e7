package com.cyralin.eastfirst.common.data.net;

/**
 * Receives the outcome of a request: code 200 with the decoded body, or another code (0) with an
 * empty string when the request failed.
 */
public interface ResultCallback<T> {

    void onResult(int code, Object data);
}
