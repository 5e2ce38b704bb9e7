/*
 * Collects string request parameters in a thread-safe map, which HttpClient turns into a query
 * string for GET or a form body for POST.
 */
package com.cyralin.eastfirst.common.http.client;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数封装
 */
public class RequestParams {

    protected final ConcurrentHashMap<String, String> params;

    public RequestParams() {
        params = new ConcurrentHashMap<>();
    }

    public void put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so such pairs are skipped. A repeated
        // key replaces the earlier value.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void putInt(String name, int value) {
        if (name != null) {
            params.put(name, String.valueOf(value));
        }
    }

    public void putLong(String name, long value) {
        if (name != null) {
            params.put(name, String.valueOf(value));
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public ConcurrentHashMap<String, String> getParams() {
        return params;
    }

    public RequestBody buildBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

}
