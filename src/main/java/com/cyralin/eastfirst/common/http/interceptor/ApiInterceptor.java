package com.cyralin.eastfirst.common.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The application interceptor of the API client. RetrofitFactory builds it with no settings, so
 * requests go on as they are.
 */
public class ApiInterceptor implements Interceptor {

    private ApiInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {

        public ApiInterceptor build() {
            return new ApiInterceptor();
        }
    }
}
