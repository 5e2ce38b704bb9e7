/*
 * Declares three Retrofit form POST calls that report clicks, installs and column events, each
 * returning the raw response text as an Observable. Each method takes its full target address
 * through @Url, which replaces the factory's base URL for that call. Its other arguments are sent
 * as form fields named by @Field.
 */
package com.cyralin.eastfirst.common.http.api;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LogApi {
    /**
     * The result type is String, so the service must be built with a scalars converter, as
     * RetrofitFactory.createStringService does. Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST
    Observable<String> reportClick(@Url String url,
                            @Field("type") String type,
                            @Field("ttaccid") String ttaccid,
                            @Field("column") String column,
                            @Field("param") String param);

    @FormUrlEncoded
    @POST
    Observable<String> reportInstall(@Url String url,
                              @Field("key") String key,
                              @Field("url") String updateUrl,
                              @Field("type") String type,
                              @Field("softtype") String softtype,
                              @Field("softname") String softname,
                              @Field("ime") String ime,
                              @Field("appqid") String appqid,
                              @Field("apptypeid") String apptypeid,
                              @Field("ver") String ver,
                              @Field("os") String os,
                              @Field("ttaccid") String ttaccid,
                              @Field("appver") String appver,
                              @Field("deviceid") String deviceid,
                              @Field("position") String position,
                              @Field("iswifi") String iswifi);

    /**
     * Sends the same device and app fields as reportInstall, with column in place of url.
     */
    @FormUrlEncoded
    @POST
    Observable<String> reportColumn(@Url String url,
                             @Field("key") String key,
                             @Field("column") String column,
                             @Field("type") String type,
                             @Field("softtype") String softtype,
                             @Field("softname") String softname,
                             @Field("ime") String ime,
                             @Field("appqid") String appqid,
                             @Field("apptypeid") String apptypeid,
                             @Field("ver") String ver,
                             @Field("os") String os,
                             @Field("ttaccid") String ttaccid,
                             @Field("appver") String appver,
                             @Field("deviceid") String deviceid,
                             @Field("position") String position,
                             @Field("iswifi") String iswifi);
}
