// Stand-in for the HTTP helper vendored in the live SDK (lzy okhttp-utils; not served by any
// registry): builds GET/POST requests that run on one shared OkHttp client.
package com.gx.dfttsdk.live.core_framework.net.okhttputils;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.GetRequest;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
