// Stand-in for the live SDK's public string callback (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.api.net.callback;

import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onResponse(String body);

    public void onResponse(Response response, String body) {
    }

    public void onError(Response response, Exception e) {
    }
}
