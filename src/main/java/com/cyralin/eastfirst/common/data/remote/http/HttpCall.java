/*
 * Adds no behavior to HttpRequest and serves only as a distinct type.
 */
package com.cyralin.eastfirst.common.data.remote.http;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.request.HttpRequest;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The HttpRequest that JsonCallback answers are read from.
 */
public class HttpCall extends HttpRequest {

    /**
     * Context, url and form parameters go unchanged to HttpRequest.
     */
    public HttpCall(Context context, String url, List<? extends NameValuePair> params) {
        super(context, url, params);
    }
}
