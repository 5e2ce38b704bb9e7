/*
 * Retrofit interface whose @Url parameter gives each call its own address. The body comes back raw
 * so the caller can stream it.
 */
package com.cyralin.common.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    public Call<ResponseBody> download(@Url String url);
}
