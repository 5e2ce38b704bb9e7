/*
 * Receives an HttpClient result; HttpClient invokes it on the main thread.
 */
package com.cyralin.eastfirst.common.http.client;

public interface HttpCallback {

    void onSuccess(String response);

    void onFailure(Exception e);
}
