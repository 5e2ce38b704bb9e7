/*
 * Sends each request through execute. fetch passes null params, which makes a GET. The other three
 * pass their list, which makes a form POST, even when the list is empty. All calls share one
 * lazily built client and block the calling thread until the answer or a timeout. The response is
 * closed in finally on every path, including the early error return.
 */
package com.cyralin.eastfirst.common.http.client;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * Blocking requests for code that already runs off the main thread (config sync, sign-in task):
 * fetch is a GET, request / fetchWithParams / load a form POST. Each returns the answer as a
 * CacheItem, or null when the request failed or the server answered with an error status.
 */
public class CacheStore {

    /**
     * Applied separately to connect, read and write, so a single call can run longer than 15
     * seconds in total.
     */
    private static final long TIMEOUT_MS = 15_000L;

    private static OkHttpClient client;

    public static CacheItem fetch(String url) {
        return execute(url, null);
    }

    public static CacheItem fetchWithParams(String url, List<? extends NameValuePair> params) {
        return execute(url, params);
    }

    public static CacheItem request(String url, List<? extends NameValuePair> params) {
        return execute(url, params);
    }

    public static CacheItem load(String url, List<? extends NameValuePair> params) {
        return execute(url, params);
    }

    private static CacheItem execute(String url, List<? extends NameValuePair> params) {
        Response response = null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Only null selects GET; an empty list still posts an empty form body.
            if (params != null) {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair pair : params) {
                    // Null or nameless pairs are skipped, and a null value is sent empty, so ("a",
                    // null) becomes a= in the body.
                    if (pair != null && pair.getName() != null) {
                        form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                    }
                }
                builder.post(form.build());
            }
            response = getClient().newCall(builder.build()).execute();
            // A non-2xx status returns null, like a network failure, so callers cannot tell the
            // two apart.
            if (!response.isSuccessful()) {
                return null;
            }
            // A missing body yields an empty CacheItem rather than null.
            String content = response.body() != null ? response.body().string() : "";
            return new CacheItem(content);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Synchronized so threads calling at the same time build only one client and then share its
     * connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * The text of one answer.
     */
    public static class CacheItem {

        private final String content;

        public CacheItem(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the same text as getContent.
         */
        public String getData() {
            return content;
        }
    }
}
