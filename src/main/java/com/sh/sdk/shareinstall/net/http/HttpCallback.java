package com.sh.sdk.shareinstall.net.http;

/**
 * The callbacks of the SDK's HttpClient.
 */
public class HttpCallback {

    /**
     * The answer body of a request, or a failure state with its error text.
     */
    public interface ResponseListener {

        void onSuccess(String result);

        void onFailure(int state, String error);
    }
}
