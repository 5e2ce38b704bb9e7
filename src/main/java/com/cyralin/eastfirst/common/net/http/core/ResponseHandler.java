package com.cyralin.eastfirst.common.net.http.core;

/**
 * Receives the answer of an HttpRequest on the main thread: the body of a successful (2xx)
 * answer, or the error (an IOException for a failed connection or another status code).
 */
public interface ResponseHandler {

    void onResponse(String response);

    void onFailure(Throwable error);
}
