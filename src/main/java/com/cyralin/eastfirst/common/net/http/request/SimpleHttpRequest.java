package com.cyralin.eastfirst.common.net.http.request;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A form POST whose answer needs no request reference in its callback (SimpleHttpRequestCallback).
 */
public class SimpleHttpRequest extends HttpRequest {

    public SimpleHttpRequest(Context context, String url, List<? extends NameValuePair> params) {
        super(context, url, params);
    }
}
