/*
 * Builds Retrofit service proxies over three shared OkHttp clients that differ only in their
 * interceptors. apiClient adds ApiInterceptor, interceptorClient adds CustomInterceptor, and
 * simpleClient adds neither. The static block chooses the client set once, when the class loads;
 * on a device that AppDebugConfig marks as debug it also sets up Stetho and body-level logging.
 * Each create method builds a fresh Retrofit on BASE_URL with a chosen client, converter and call
 * adapter, then returns the proxy for the given interface.
 */
package com.cyralin.eastfirst.common.http.api;

import android.os.Handler;
import android.os.Looper;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.cyralin.eastfirst.common.http.interceptor.ApiInterceptor;
import com.cyralin.eastfirst.common.http.interceptor.CustomInterceptor;
import com.cyralin.eastfirst.common.http.interceptor.LoggingInterceptor;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    private static OkHttpClient apiClient;

    private static OkHttpClient interceptorClient;

    private static OkHttpClient simpleClient;

    /**
     * Used for the connect and read timeouts only. The write timeout stays at OkHttp's default.
     */
    private static final long TIMEOUT_MS = 15_000;

    /**
     * Ends with a slash, as Retrofit's baseUrl requires. Relative paths in service methods resolve
     * against it.
     */
    private static final String BASE_URL = "http://" + AppConfig.apiHost + "/";

    // 配置调试和线上的不同请求策略

    static {
        // 调试 测试参数
        if (AppDebugConfig.isDebugDevice(DeviceInfo.getDeviceId())) {
            Stetho.initializeWithDefaults(com.cyralin.eastfirst.AppConfig.getContext());

            final LoggingInterceptor log = new LoggingInterceptor();
            log.setLevel(LoggingInterceptor.Level.BODY);

            ApiInterceptor interceptor = new ApiInterceptor.Builder().build();

            // Application interceptors run in the order they are added, so the logger sees each
            // request after ApiInterceptor has handled it. Stetho is a network interceptor and
            // sees the request as it goes on the wire.
            apiClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(log)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();

            simpleClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(log)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();

            // Here the logger is added before CustomInterceptor, so it logs the request before
            // CustomInterceptor acts on it and the response after.
            interceptorClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(log)
                    .addInterceptor(new CustomInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            // 线上
            ApiInterceptor interceptor = new ApiInterceptor.Builder().build();

            apiClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();

            simpleClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();

            interceptorClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(new CustomInterceptor())
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Posts each callback to the main looper, creating a new Handler for every call.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Each call builds a new Retrofit, but all of them share apiClient. Bodies go through Gson,
     * and calls go through the RxJava adapter. Callbacks of enqueued calls run on the main thread,
     * as Retrofit runs them on Android (off Android it would run them on OkHttp's threads).
     */
    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(apiClient)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Uses interceptorClient and sets no callback executor, so Retrofit falls back to its Android
     * default, the main thread.
     */
    public static <S> S createServiceWithInterceptor(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(interceptorClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * With no converter or call adapter, service methods here can use only Retrofit's built-ins:
     * Call return types with ResponseBody or Void bodies.
     */
    public static <S> S createRawService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(apiClient)
                .build()
                .create(serviceClass);
    }

    /**
     * Bodies are converted with ScalarsConverterFactory, which suits services whose results are
     * String, such as LogApi.
     */
    public static <S> S createStringService(Class<S> serviceClass) {
        // Shares apiClient, so ApiInterceptor applies to these string calls too.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(apiClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Uses simpleClient, so requests skip both ApiInterceptor and CustomInterceptor.
     */
    public static <S> S createSimpleService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(simpleClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
