package com.cyralin.eastfirst.common.data.remote.request;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.request.HttpRequest;

/**
 * A GET of a url that carries its parameters in the query (config texts, JSON user info, pages).
 */
public class HttpJsonRequest extends HttpRequest {

    public HttpJsonRequest(Context context, String url) {
        super(context, url);
    }
}
