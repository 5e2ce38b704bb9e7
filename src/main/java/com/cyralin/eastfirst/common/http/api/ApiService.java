/*
 * Declares the app's HTTP endpoints as a Retrofit interface; Retrofit builds the implementation at
 * run time, and no method here keeps state. Each request goes to the address given in its @Url
 * argument. Form-encoded POSTs send their @Field arguments in declaration order. A @Field, @Query
 * or @Header argument that is null is left out of the request. Call results are single-use and run
 * only on execute() or enqueue(); Observable results need the RxJava 1 call adapter and send a new
 * request on each subscription. Any result type other than ResponseBody needs a matching converter
 * registered on the Retrofit instance.
 */
package com.cyralin.eastfirst.common.http.api;

import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.NewDspAdResponce;
import com.cyralin.eastfirst.business.ad.bean.OCPAResponce;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelCarLiveBean;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetAllInterestResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetServerControlChannelResponse;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.data.model.UploadInterestResponse;
import com.cyralin.eastfirst.business.channel.newschannel.bean.SyncResultInfo;
import com.cyralin.eastfirst.business.commentary.bean.NumberInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.bean.BalanceInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkNewsInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastservice.bean.ServiceListInfo;
import com.cyralin.eastfirst.business.favorite.bean.AddFavoriteResult;
import com.cyralin.eastfirst.business.favorite.bean.FavoriteResult;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LivePlayVisiterNumEntity;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUploadImageResult;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.bean.NormalLoginInfo;
import com.cyralin.eastfirst.business.login.bean.OtherAccountResponseInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.business.login.bean.ResetPwdInfo;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsClickResponse;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfos;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.thirdplatform.bean.SinaUserInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.VerifyThirdAccountInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.WeChatInfo;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.business.welcome.bean.LocationInfo;
import com.cyralin.eastfirst.common.http.api.BaseResponse;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.bean.RegisterFriendsInfo;
import com.cyralin.eastfirst.common.bean.UpdatenickRespInfo;
import com.cyralin.eastfirst.common.bean.UserGradeBean;
import com.cyralin.eastfirst.common.domain.interactor.helper.push.PushConfig;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity1;
import com.cyralin.eastfirst.common.domain.model.BaiduYunkongConfigResponse;
import com.cyralin.eastfirst.common.domain.model.BindPhoneAwardInfo;
import com.cyralin.eastfirst.common.domain.model.BlackInfo;
import com.cyralin.eastfirst.common.domain.model.BonusTaskEntity;
import com.cyralin.eastfirst.common.domain.model.ContactResponseInfo;
import com.cyralin.eastfirst.common.domain.model.DivideRewardsEntity;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.cyralin.eastfirst.common.domain.model.FeedbackInfo;
import com.cyralin.eastfirst.common.domain.model.GetBonusEntity;
import com.cyralin.eastfirst.common.domain.model.GetGiftBagEntity;
import com.cyralin.eastfirst.common.domain.model.GetNewChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.GetWakeUpFlagResponse;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsModle;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.HuaWeiPushLogModel;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.domain.model.InviteFriendAwardInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendBonusEntity;
import com.cyralin.eastfirst.common.domain.model.InviteFriendCheckInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendNewCheckInfo;
import com.cyralin.eastfirst.common.domain.model.LiveAuthorityInfo;
import com.cyralin.eastfirst.common.domain.model.LoadFriendsResponse;
import com.cyralin.eastfirst.common.domain.model.LucklyBagEntity;
import com.cyralin.eastfirst.common.domain.model.LucklyBagStatusEntity;
import com.cyralin.eastfirst.common.domain.model.MyTuerListResponse;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.domain.model.SendChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.TimestampInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsConfigResponse;
import com.cyralin.eastfirst.common.domain.model.WeatherInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the app; every method takes the full request URL through {@link Url}.
 */
public interface ApiService {

    /**
     * Sends a GET with the caller's User-Agent in place of the client's default. If ua is null
     * Retrofit adds no header, and OkHttp then supplies its own. The body comes back raw and
     * undecoded, so the caller must close the ResponseBody or the connection is not released.
     */
    @GET
    Call<ResponseBody> getWithUserAgent(@Url String reqUrl, @Header("User-Agent") String ua);

    /**
     * The first String is the request address and url1 fills the form field named "url"; both are
     * URLs but play different parts. The result is an Observable, so the POST only starts on
     * subscription. A non-2xx status reaches onError as an HttpException rather than as an empty
     * NewDspAdResponce.
     */
    @FormUrlEncoded
    @POST
    Observable<NewDspAdResponce> postDspAd(@Url String url, @Field("pgtype") String pgtype,
                                     @Field("newstype") String newstype, @Field("url") String url1,
                                     @Field("pgnum") String pgnum, @Field("position") String position,
                                     @Field("param") String param);

    /**
     * Each map entry becomes one form field, in the map's iteration order. Retrofit throws
     * IllegalArgumentException if the map itself, a key or a value is null, so callers must drop
     * null entries first. An empty map sends an empty form body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFieldMap(@Url String url, @FieldMap Map<String, String> param);

    /**
     * A plain GET with no added parameters; any query string must already be part of url. The raw
     * ResponseBody is returned and must be closed after reading. Unlike an Observable method,
     * nothing is sent until execute() or enqueue() is called.
     */
    @GET
    Call<ResponseBody> getPlain(@Url String url);

    /**
     * The caller's RequestBody is sent unchanged, and its media type becomes the request's
     * Content-Type. No form encoding or converter is applied. A RequestBody that can be written
     * only once cannot be resent by a cloned Call.
     */
    @POST
    Call<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    /**
     * The registered converter must turn the response into a List<String>. For example, a JSON
     * array ["a","b"] yields a two-element list. A body in any other shape fails conversion and
     * reaches onFailure, or makes execute() throw, instead of giving an empty list.
     */
    @GET
    Call<List<String>> getStringList(@Url String reqUrl);

    /**
     * The body is "rowkey=...&param=...", in that order; a null argument drops its field. Both
     * values are percent-encoded, so a param that already holds "&" or "=" still reaches the
     * server as one field.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postRowkey(@Url String url, @Field("rowkey") String rowkey,
                                  @Field("param") String param);

    /**
     * Sends one field, "param". Percent-encoding keeps it whole; for example "a=1&b=2" goes out as
     * "param=a%3D1%26b%3D2". The response is returned raw, so the caller parses and closes it.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postParam(@Url String url, @Field("param") String param);

    /**
     * appid and advertiser_id are primitive ints, so they cannot be null and are always sent.
     * Retrofit writes them as decimal text; for example 42 becomes "appid=42". Each String field
     * is dropped when null. The OCPAResponce is parsed only from a 2xx reply; on another status
     * body() is null and errorBody() holds the reply.
     */
    @FormUrlEncoded
    @POST
    Call<OCPAResponce> postConversion(@Url String reqUrl, @Field("click_id") String clickId,
                                      @Field("muid") String muid, @Field("appid") int appid,
                                      @Field("conv_time") String convTime,
                                      @Field("client_ip") String clientIp,
                                      @Field("encstr") String encstr,
                                      @Field("encver") String encver,
                                      @Field("advertiser_id") int advertiserId,
                                      @Field("app_type") String appType,
                                      @Field("conv_type") String convType,
                                      @Field("v") String v);

    /**
     * A String converter, such as a scalars converter, must be registered for the body to arrive
     * as text. Each subscription sends a fresh POST, so subscribing twice reports twice. Non-2xx
     * replies arrive in onError as HttpException.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postParamForString(@Url String url, @Field("param") String param);

    /**
     * Builds the same request as postParam with the same arguments, a single "param" field. The
     * reply stays a raw ResponseBody that the caller reads and closes.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendParam(@Url String url, @Field("param") String param);

    /**
     * A plain GET with the raw body returned. Any parameters must be encoded into reqUrl by the
     * caller, because this method adds none.
     */
    @GET
    Call<ResponseBody> fetchPlain(@Url String reqUrl);

    /**
     * The parameter imei fills the field named "ime", and androidid fills "AndroidId"; the field
     * names are case-sensitive on the wire. The reply must convert to a list of TitleInfo; an
     * empty JSON array gives an empty list, not null.
     */
    @FormUrlEncoded
    @POST
    Call<List<TitleInfo>> postTitles(@Url String reqUrl, @Field("ime") String imei,
                                     @Field("appqid") String appqid,
                                     @Field("apptypeid") String apptypeid,
                                     @Field("ver") String ver, @Field("os") String os,
                                     @Field("ttaccid") String ttaccid,
                                     @Field("AndroidId") String androidid);

    /**
     * Sends accid, qid, oem, version and plantform, with the field names exactly as written,
     * including "plantform". The reply is converted to a TaskListBean. On a non-2xx status body()
     * is null, so callers must check isSuccessful() first.
     */
    @FormUrlEncoded
    @POST
    Call<TaskListBean> getTaskList(@Url String reqUrl,
                                   @Field("accid") String accid,
                                   @Field("qid") String qid,
                                   @Field("oem") String oem,
                                   @Field("version") String version,
                                   @Field("plantform") String plantform);

    /**
     * Despite the method name, the only form field is accid. The reply is converted to an
     * InviteFriendCheckInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendCheckInfo> postRowkeyAccid(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Sends one "param" field and returns the raw body. The request is the same as postParam and
     * sendParam with the same arguments.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> submitParam(@Url String reqUrl, @Field("param") String param);

    /**
     * Posts one "param" field and converts the reply to ReviewInfo. The request is the same as
     * fetchReviewInfo, requestReviewInfo, submitReviewInfo, queryReviewInfo, sendReviewInfo and
     * getReviewInfo with the same arguments.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> loadReviewInfo(@Url String reqUrl, @Field("param") String param);

    /**
     * Same request shape as loadReviewInfo. A Call can run only once, so a retry needs clone() and
     * a new execute() or enqueue(); running the same Call twice throws IllegalStateException.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> fetchReviewInfo(@Url String reqUrl, @Field("param") String param);

    /**
     * Same single-field request as loadReviewInfo. On Android, Retrofit's default executor posts
     * enqueue() callbacks to the main thread, so parsing done there runs on the UI thread.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> requestReviewInfo(@Url String reqUrl, @Field("param") String param);

    /**
     * Same request as loadReviewInfo, but the address parameter is named url here. A null param
     * drops the only field, so the POST then carries an empty form body.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> submitReviewInfo(@Url String url, @Field("param") String param);

    /**
     * Same request shape as loadReviewInfo. cancel() on the returned Call stops the exchange, and
     * an enqueued callback then receives onFailure with an IOException.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> queryReviewInfo(@Url String url, @Field("param") String param);

    /**
     * Reports an audio playback event as twenty String fields in the declared order. Times such as
     * duration, currentTime and playingTime travel as text, so the caller chooses their format and
     * units. play_pos and browser_type keep their underscores on the wire, and null fields are
     * omitted.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postAudioPlay(@Url String reqUrl,
                           @Field("audiourl") String audiourl,
                           @Field("audioname") String audioname,
                           @Field("duration") String duration,
                           @Field("currentTime") String currentTime,
                           @Field("playingTime") String playingTime,
                           @Field("action") String action,
                           @Field("play_pos") String play_pos,
                           @Field("newstype") String newstype,
                           @Field("softtype") String softtype,
                           @Field("softname") String softname,
                           @Field("os") String os,
                           @Field("browser_type") String browser_type,
                           @Field("ime") String ime,
                           @Field("appqid") String appqid,
                           @Field("apptypeid") String apptypeid,
                           @Field("ver") String ver,
                           @Field("ttaccid") String ttaccid,
                           @Field("appver") String appver,
                           @Field("deviceid") String deviceid);

    /**
     * url1 fills the form field "url" while reqUrl is the request address. The parameter dviceid
     * fills "deviceid". srcurl, url, idpage, idx, code and details describe the shared item. The
     * reply is returned raw.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postShare(@Url String reqUrl,
                       @Field("uid") String uid,
                       @Field("qid") String qid,
                       @Field("softname") String softname,
                       @Field("softid") String softid,
                       @Field("softver") String softver,
                       @Field("os") String os,
                       @Field("ver") String ver,
                       @Field("deviceid") String dviceid,
                       @Field("appver") String appver,
                       @Field("ttaccid") String ttaccid,
                       @Field("apptypeid") String apptypeid,
                       @Field("position") String position,
                       @Field("ishot") String ishot,
                       @Field("ispush") String ispush,
                       @Field("srcurl") String srcurl,
                       @Field("url") String url1,
                       @Field("idpage") String idpage,
                       @Field("idx") String idx,
                       @Field("code") String code,
                       @Field("details") String details);

    /**
     * The detail page's error report (ErrorReporter), bound by position.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportError(@Url String reqUrl,
                       @Field("appver") String appver,
                       @Field("apkchannel") String apkchannel,
                       @Field("channelid") String channelid,
                       @Field("pagename") String pagename,
                       @Field("model") String model,
                       @Field("os") String os,
                       @Field("osver") String osver,
                       @Field("deviceid") String deviceid,
                       @Field("userid") String userid,
                       @Field("account") String account,
                       @Field("network") String network,
                       @Field("screen") String screen,
                       @Field("ishot") String ishot,
                       @Field("articleid") String articleid,
                       @Field("extra") String extra,
                       @Field("url") String url,
                       @Field("idpage") String idpage,
                       @Field("errordetail") String errordetail,
                       @Field("errid") String errid,
                       @Field("errormsg") String errormsg);

    /**
     * The value named param is sent in the field "code", so the request body is "code=<value>".
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCode(@Url String reqUrl, @Field("code") String param);

    /**
     * A plain GET that returns the raw body. It carries no parameters of its own.
     */
    @GET
    Call<ResponseBody> loadPlain(@Url String reqUrl);

    /**
     * A GET whose reply converts to CompositeHtmlInfo. The request starts on subscription. An HTTP
     * error status reaches onError as an HttpException, and a conversion failure reaches onError
     * as that converter's exception.
     */
    @GET
    Observable<CompositeHtmlInfo> getCompositeHtml(@Url String reqUrl);

    /**
     * Sends the device and app fields, then position, newsid, newstype and isclick. The reply is
     * read as String, so a String converter must be registered; a Gson converter alone would try
     * to parse it as JSON.
     */
    @FormUrlEncoded
    @POST
    Call<String> postNewsClick(@Url String reqUrl,
                           @Field("ime") String ime,
                           @Field("appqid") String appqid,
                           @Field("deviceid") String deviceid,
                           @Field("ttaccid") String ttaccid,
                           @Field("apptypeid") String apptypeid,
                           @Field("ver") String ver,
                           @Field("softname") String softname,
                           @Field("softtype") String softtype,
                           @Field("os") String os,
                           @Field("position") String position,
                           @Field("newsid") String newsid,
                           @Field("newstype") String newstype,
                           @Field("isclick") String isclick);

    /**
     * Sends only accid and parses the reply as UserGradeBean. Because this is a Call, enqueue() or
     * execute() is needed to send it.
     */
    @FormUrlEncoded
    @POST
    Call<UserGradeBean> getUserGrade(@Url String reqUrl, @Field("accid") String accid);

    /**
     * The argument named tag is sent as the field "channel". The reply is read as plain text
     * through a String converter.
     */
    @FormUrlEncoded
    @POST
    Call<String> getChannelString(@Url String reqUrl, @Field("channel") String tag);

    /**
     * The param value is added as the query parameter "param" and URL-encoded. If reqUrl already
     * has a query string, Retrofit appends this parameter after it with "&". A null param adds no
     * parameter at all.
     */
    @GET
    Observable<List<TitleInfo>> getByParam(@Url String reqUrl, @Query("param") String param);

    /**
     * Two query parameters, appVer and AndroidId, in that case-sensitive form. The converter must
     * be able to build an ArrayList of SubscribeFirstLevelInfo, which a Gson converter does from a
     * JSON array.
     */
    @GET
    Call<ArrayList<SubscribeFirstLevelInfo>> getSubscribeFirstLevel(@Url String reqUrl, @Query("appVer") String appVer, @Query("AndroidId") String AndroidId);

    /**
     * Posts accid only. The reply is converted to an ArrayList of
     * DongFangHaoSubscribeFirstLevelInfo; a JSON array with no items gives an empty list.
     */
    @FormUrlEncoded
    @POST
    Call<ArrayList<DongFangHaoSubscribeFirstLevelInfo>> getDfhSubscribeFirstLevel(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Four query parameters, word, count, channel and ver; the version argument fills "ver". count
     * is a String, so the caller formats the number. Each null argument is left out of the query.
     */
    @GET
    Observable<SearchHotWordsInfo> getHotWords(@Url String reqUrl, @Query("word") String word, @Query("count") String count,
                                                @Query("channel") String channel, @Query("ver") String version);

    /**
     * Sends the device fields and then "info". Field names are case-sensitive, so "AndroidId" and
     * "ttaccid" must match the server exactly. The result is an Observable that sends its POST on
     * subscription.
     */
    @FormUrlEncoded
    @POST
    Observable<SyncResultInfo> sync(@Url String url, @Field("ime") String imei, @Field("appqid") String appQid,
                              @Field("apptypeid") String appTypeId, @Field("ver") String ver,
                              @Field("os") String os, @Field("AndroidId") String androidId,
                              @Field("ttaccid") String ttaccId, @Field("info") String info);

    /**
     * Sends both "appver" and "ver" as separate fields, then city and position after the device
     * fields. getTitleList sends the same fields in the same order but parses the reply as a list
     * of TitleInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<SpecialAreaDefaultColumnRespondInfo> postSpecialArea(@Url String reqUrl, @Field("ime") String imei,
                                                                     @Field("appqid") String appQid,
                                                                     @Field("apptypeid") String appTypeId,
                                                                     @Field("appver") String appVer,
                                                                     @Field("ver") String ver,
                                                                     @Field("os") String os,
                                                                     @Field("AndroidId") String androidId,
                                                                     @Field("ttaccid") String ttaccId,
                                                                     @Field("city") String city,
                                                                     @Field("position") String position);
    //quick login
    @FormUrlEncoded
    @POST
    Observable<QuickLoginSmsInfo> postQuickLogin(@Url String reqUrl,
                                                             @Field("mobile_num") String mobileNum,
                                                             @Field("imei") String imei,
                                                             @Field("idfa") String idfa,
                                                             @Field("qid") String qid,
                                                             @Field("softname") String softName,
                                                             @Field("softid") String softId,
                                                             @Field("softver") String softVer,
                                                             @Field("os") String os,
                                                             @Field("os_version") String osVersion,
                                                             @Field("device") String device);

    /**
     * The password is sent as an ordinary form field in the body, not in the URL. It is
     * percent-encoded like any other value, so a password containing "&" still arrives whole. The
     * result is an Observable of LoginResponseInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginResponseInfo> postPasswordLogin(@Url String reqUrl,
                                                           @Field("mobile_num") String mobileNum,
                                                           @Field("password") String password,
                                                           @Field("imei") String imei,
                                                           @Field("idfa") String idfa,
                                                           @Field("qid") String qid,
                                                           @Field("softname") String softName,
                                                           @Field("softid") String softId,
                                                           @Field("softver") String softVer,
                                                           @Field("os") String os,
                                                           @Field("os_version") String osVersion,
                                                           @Field("device") String device);

    /**
     * Sends the same fields as postPasswordLogin, with sms_code in place of password.
     * postTokenLogin has the same shape with login_token. The result is an Observable that sends
     * its POST on subscription.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginResponseInfo> postLoginSms(@Url String reqUrl,
                                                     @Field("mobile_num") String mobileNum,
                                                     @Field("sms_code") String smsCode,
                                                     @Field("imei") String imei,
                                                     @Field("idfa") String idfa,
                                                     @Field("qid") String qid,
                                                     @Field("softname") String softName,
                                                     @Field("softid") String softId,
                                                     @Field("softver") String softVer,
                                                     @Field("os") String os,
                                                     @Field("os_version") String osVersion,
                                                     @Field("device") String device);

    /**
     * Sends the device fields only and emits the raw reply as a String. The String parameter is
     * named imei but fills the field "ime".
     */
    @FormUrlEncoded
    @POST
    Observable<String> postChannelInfo(@Url String reqUrl,
                                     @Field("ime") String imei,
                                     @Field("appqid") String appQid,
                                     @Field("apptypeid") String appTypeId,
                                     @Field("ver") String ver, @Field("os") String os,
                                     @Field("AndroidId") String androidId,
                                     @Field("ttaccid") String ttaccid);

    /**
     * Sends eighteen fields. Several use mixed case on the wire ("Uid", "AndroidId", "Appqid",
     * "Softname", "SoftID", "SoftVer", "Device") next to lower-case ones such as "os" and
     * "os_version". The server therefore receives the exact spellings written here.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo> postNormalLogin(@Url String reqUrl,
                                                   @Field("accid") String accid,
                                                   @Field("loginname") String loginname,
                                                   @Field("usertype") String usertype,
                                                   @Field("nickname") String nickname,
                                                   @Field("figureurl") String figureurl,
                                                   @Field("sex") String sex,
                                                   @Field("unionid") String unionid,
                                                   @Field("key") String key,
                                                   @Field("appver") String appver,
                                                   @Field("Uid") String uid,
                                                   @Field("AndroidId") String androidid,
                                                   @Field("Appqid") String appqid,
                                                   @Field("Softname") String softname,
                                                   @Field("SoftID") String softid,
                                                   @Field("SoftVer") String softver,
                                                   @Field("os") String os,
                                                   @Field("os_version") String osversion,
                                                   @Field("Device") String device);

    /**
     * Sends accid, code and imei in that order, and parses an InviteFriendAwardInfo. The other
     * invite-award methods below send different field sets to the same result type.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo> postInviteAward(@Url String url,
                                                @Field("accid") String accid,
                                                @Field("code") String code,
                                                @Field("imei") String imei);

    /**
     * The parameter dviceid fills "deviceid", and "ime" is sent next to "uid". The last fields are
     * model, osource, channelname, otype and mtype. The reply is returned raw.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postDeviceInfo(@Url String reqUrl,
                         @Field("uid") String uid,
                         @Field("qid") String qid,
                         @Field("softname") String softname,
                         @Field("softid") String softid,
                         @Field("softver") String softver,
                         @Field("os") String os,
                         @Field("ver") String ver,
                         @Field("deviceid") String dviceid,
                         @Field("ime") String ime,
                            @Field("appver") String appver,
                            @Field("ttaccid") String ttaccid,
                            @Field("apptypeid") String apptypeid,
                            @Field("position") String position,
                            @Field("model") String model,
                            @Field("osource") String osource,
                            @Field("channelname") String channelname,
                            @Field("otype") String otype,
                            @Field("mtype") String mtype);

    /**
     * The search carries one pair of cursors per result kind: stkey_zixun with lastcol_zixun, and
     * stkey_video with lastcol_video, followed by splitwordsarr and maintype. queryNewsSearch and
     * getInformationByType send the same field names in other orders, so the order of arguments
     * must follow each method's own list.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo> postNewsSearch(
            @Url String reqUrl,
            @Field("keywords") String keywords,
            @Field("stkey_zixun") String stkeyZixun,
            @Field("lastcol_zixun") String lastcolZixun,
            @Field("stkey_video") String stkeyVideo,
            @Field("lastcol_video") String lastcolVideo,
            @Field("splitwordsarr") String splitwordsarr,
            @Field("maintype") String maintype,
            @Field("softtype") String softtype,
            @Field("softname") String softname,
            @Field("os") String os,
            @Field("ime") String ime,
            @Field("ver") String ver,
            @Field("appqid") String appqid,
            @Field("deviceid") String deviceid,
            @Field("ttaccid") String ttaccid,
            @Field("searchway") String searchway,
            @Field("pgnum") String pgnum,
            @Field("iswifi") String iswifi,
            @Field("apptypeid") String apptypeid,
            @Field("position") String position,
            @Field("appver") String appver);

    /**
     * url1 fills the field "url", and the parameter positoion fills "position".
     * reportNewsClickInfo declares the same fields in the same order, so both build the same
     * request from the same arguments.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsClickResponse> postNewsClickInfo(@Url String url,
                                  @Field("key") String key,
                                  @Field("url") String url1,
                                  @Field("uid") String uid,
                                  @Field("softname") String softname,
                                  @Field("softtype") String softtype,
                                  @Field("newstype") String newstype,
                                  @Field("from") String from,
                                  @Field("idx") String idx,
                                  @Field("ime") String ime,
                                  @Field("ishot") String ishot,
                                  @Field("os") String os,
                                  @Field("ver") String ver,
                                  @Field("appqid") String appqid,
                                  @Field("ttaccid") String ttaccid,
                                  @Field("apptypeid") String apptypeid,
                                  @Field("appver") String appver,
                                  @Field("recommendtype") String recommendtype,
                                  @Field("ispush") String ispush,
                                  @Field("deviceid") String deviceid,
                                  @Field("pgnum") String pgnum,
                                  @Field("suptop") String suptop,
                                  @Field("position") String positoion,
                                  @Field("iswifi") String iswifi,
                                  @Field("clkpos") String clkpos);
    /**
     * The user agent goes both as the User-Agent header and as the "useragent" field. A null ua
     * drops only the header, and a null useragent drops only the field. The parameter package_name
     * fills "softtype". The reply is emitted as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postReportHeader(@Url String reqUrl,
                                        @Header("User-Agent") String ua,
                                        @Field("softtype") String package_name,
                                        @Field("softname") String softname,
                                        @Field("position") String position,
                                        @Field("adv_id") String adv_id,
                                        @Field("imei") String imei,
                                        @Field("qid") String qid,
                                        @Field("typeid") String typeid,
                                        @Field("ver") String ver,
                                        @Field("ttaccid") String ttaccid,
                                        @Field("deviceid") String deviceid,
                                        @Field("os") String os,
                                        @Field("newstype") String newstype,
                                        @Field("from") String from,
                                        @Field("to") String to,
                                        @Field("idx") String idx,
                                        @Field("refer") String refer,
                                        @Field("isclientreport") String isclientreport,
                                        @Field("reporturl") String reporturl,
                                        @Field("reqtype") String reqtype,
                                        @Field("pgnum") String pgnum,
                                        @Field("lat") String lat,
                                        @Field("lng") String lng,
                                        @Field("coordtime") String coordtime,
                                        @Field("useragent") String useragent,
                                        @Field("apiver") String apiver);

    /**
     * The argument orderId is sent as the field "order_no". The reply is converted to
     * RewardStatusResponseInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<RewardStatusResponseInfo> getRewardStatus(@Url String url, @Field("order_no") String orderId);

    /**
     * url1 fills the form field "url", and pay_amount and ts travel as caller-formatted text. The
     * appkey field is last. The reply is converted to RewardParamsResponseInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<RewardParamsResponseInfo> postReward(@Url String url,
                                                  @Field("qid") String qid,
                                                  @Field("os") String os,
                                                  @Field("appver") String appver,
                                                  @Field("softname") String softname,
                                                  @Field("reward_id") String rewardId,
                                                  @Field("accid") String accid,
                                                  @Field("article_type") String articleType,
                                                  @Field("portrait") String portrait,
                                                  @Field("pay_amount") String payAmount,
                                                  @Field("pay_type") String payType,
                                                  @Field("ts") String ts,
                                                  @Field("author_id") String authorId,
                                                  @Field("author_name") String authorName,
                                                  @Field("author_portrait") String authorPortrait,
                                                  @Field("rewarder_name") String rewarderName,
                                                  @Field("title") String title,
                                                  @Field("url") String url1,
                                                  @Field("appkey") String appkey);

    /**
     * The same map rules as postFieldMap apply: a null map, key or value throws
     * IllegalArgumentException. The reply is emitted as a String on each subscription.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postFieldMapForString(@Url String url, @FieldMap Map<String, String> data);

    /**
     * Sends one field, "paramjson", holding whatever text the caller builds; it is
     * percent-encoded, so quotes and braces survive. The reply converts to InformationEntity.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationByParamJson(@Url String reqUrl, @Field("paramjson") String paramJson);

    /**
     * Builds the same one-field "paramjson" request as getInformationByParamJson, but converts the
     * reply to GLCacheAdResponce.
     */
    @FormUrlEncoded
    @POST
    Observable<GLCacheAdResponce> getCacheAds(@Url String reqUrl, @Field("paramjson") String paramJson);

    /**
     * All eight values go as URL-encoded query parameters. That way the "url" query value, a full
     * address, stays one parameter, because its "&" becomes "%26". Null values are left out.
     */
    @GET
    Observable<RelevantVideoInfos> getRelevantVideos(@Url String reqUrl, @Query("type") String type,
                                                      @Query("url") String url,
                                                      @Query("param") String param,
                                                      @Query("position") String position,
                                                      @Query("iswifi") String iswifi,
                                                      @Query("citypos") String citypos,
                                                      @Query("sublocal") String sublocal,
                                                      @Query("hispos") String hispos);

    /**
     * Sends ttaccid, authorid, authorname, then the paging values startcol, type, key and newsnum,
     * then the device fields. The reply is emitted as a raw String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAuthorNews(@Url String reqUrl,
                                       @Field("ttaccid") String ttaccid,
                                       @Field("authorid") String authorid,
                                       @Field("authorname") String authorname,
                                       @Field("startcol") String startcol,
                                       @Field("type") String type,
                                       @Field("key") String key,
                                       @Field("newsnum") String newsnum,
                                       @Field("ime") String ime,
                                       @Field("position") String position,
                                       @Field("softtype") String softtype,
                                       @Field("softname") String softname,
                                       @Field("appqid") String appqid,
                                       @Field("apptypeid") String apptypeid,
                                       @Field("ver") String ver,
                                       @Field("os") String os,
                                       @Field("appver") String appver,
                                       @Field("deviceid") String deviceid);

    /**
     * Sends the same field names as postNewsSearch, but the device fields come in a different
     * order and searchway, pgnum and iswifi come last. Passing arguments in postNewsSearch's order
     * here would put values into the wrong fields.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo> queryNewsSearch(@Url String reqUrl,
                              @Field("keywords") String keywords,
                              @Field("stkey_zixun") String stkeyZixun,
                              @Field("lastcol_zixun") String lastcolZixun,
                              @Field("stkey_video") String stkeyVideo,
                              @Field("lastcol_video") String lastcolVideo,
                              @Field("splitwordsarr") String splitwordsarr,
                              @Field("maintype") String maintype,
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
                              @Field("searchway") String searchway,
                              @Field("pgnum") String pgnum,
                              @Field("iswifi") String iswifi);

    /**
     * Its fields and their order match postNewsClickInfo exactly, including url1 for "url" and
     * positoion for "position". The two methods therefore build the same request from the same
     * arguments.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsClickResponse> reportNewsClickInfo(@Url String url,
                                    @Field("key") String key,
                                    @Field("url") String url1,
                                    @Field("uid") String uid,
                                    @Field("softname") String softname,
                                    @Field("softtype") String softtype,
                                    @Field("newstype") String newstype,
                                    @Field("from") String from,
                                    @Field("idx") String idx,
                                    @Field("ime") String ime,
                                    @Field("ishot") String ishot,
                                    @Field("os") String os,
                                    @Field("ver") String ver,
                                    @Field("appqid") String appqid,
                                    @Field("ttaccid") String ttaccid,
                                    @Field("apptypeid") String apptypeid,
                                    @Field("appver") String appver,
                                    @Field("recommendtype") String recommendtype,
                                    @Field("ispush") String ispush,
                                    @Field("deviceid") String deviceid,
                                    @Field("pgnum") String pgnum,
                                    @Field("suptop") String suptop,
                                    @Field("position") String positoion,
                                    @Field("iswifi") String iswifi,
                                    @Field("clkpos") String clkpos);


    /**
     * A plain GET that returns the raw body. It adds no parameters to reqUrl.
     */
    @GET
    Call<ResponseBody> requestPlain(@Url String reqUrl);

    /**
     * Posts accid and parses the reply as InviteFriendBonusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendBonusEntity> postInviteBonus(@Url String url, @Field("accid") String accid);

    /**
     * The num argument is sent as "present_invitation_num" after accid.
     */
    @FormUrlEncoded
    @POST
    Call<GetGiftBagEntity> postGiftBag(@Url String url, @Field("accid") String accid,
                                       @Field("present_invitation_num") String num);

    /**
     * Sends accid, ts and sign. The sign is passed in ready-made and sent as text, and the reply
     * is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postSignedAccid(@Url String reqUrl, @Field("accid") String accid,
                                 @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Sends id, tag, app and sys, and returns the raw reply.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postTagInfo(@Url String reqUrl, @Field("id") String id,
                            @Field("tag") String tag, @Field("app") String app,
                            @Field("sys") String sys);

    /**
     * Sends accid, oem, qid, version, plantform and imei in that order. The reply is converted to
     * InviteFriendNewCheckInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendNewCheckInfo> postInviteCheck(@Url String reqUrl,
                                                   @Field("accid") String accid,
                                                   @Field("oem") String oem,
                                                   @Field("qid") String qid,
                                                   @Field("version") String version,
                                                   @Field("plantform") String plantform,
                                                   @Field("imei") String imei);

    /**
     * Sends the account's contact fields, then contacts_info and contacts_part as single text
     * fields, then s_guid, oem and qid. Each value is percent-encoded into one form body, so a
     * long contacts_info grows the request with no limit set here.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postContactInfo(@Url String reqUrl, @Field("accid") String accid,
                                @Field("mobile") String mobile,
                                @Field("email") String email,
                                @Field("address") String address,
                                @Field("imei") String imei,
                                @Field("machine") String machine,
                                @Field("plantform") String plantform,
                                @Field("contacts_info") String contacts_info,
                                @Field("contacts_part") String contacts_part,
                                @Field("s_guid") String s_guid,
                                @Field("oem") String oem,
                                @Field("qid") String qid);

    /**
     * Sends ttaccid, otheraccid and key, then the device fields. The reply is converted to
     * LiveAnchorInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveAnchorInfo> postLiveAnchor(@Url String reqUrl,
                                       @Field("ttaccid") String ttaccid,
                                       @Field("otheraccid") String otheraccid,
                                       @Field("key") String key,
                                       @Field("ime") String ime,
                                       @Field("position") String position,
                                       @Field("softtype") String softtype,
                                       @Field("softname") String softname,
                                       @Field("appqid") String appqid,
                                       @Field("apptypeid") String apptypeid,
                                       @Field("ver") String ver,
                                       @Field("os") String os,
                                       @Field("appver") String appver,
                                       @Field("deviceid") String deviceid);

    /**
     * Pages with pgno and pgsize as caller-formatted text. postLiveFans declares the same fields
     * in the same order with the same result type, so both build identical requests.
     */
    @FormUrlEncoded
    @POST
    Call<LiveFanInfo> queryLiveFans(@Url String reqUrl,
                                         @Field("accid") String accid,
                                         @Field("pgno") String pgno,
                                         @Field("pgsize") String pgsize,
                                         @Field("key") String key,
                                         @Field("ime") String ime,
                                         @Field("position") String position,
                                         @Field("softtype") String softtype,
                                         @Field("softname") String softname,
                                         @Field("appqid") String appqid,
                                         @Field("apptypeid") String apptypeid,
                                         @Field("ver") String ver,
                                         @Field("os") String os,
                                         @Field("appver") String appver,
                                         @Field("deviceid") String deviceid);

    /**
     * Sends ttaccid, key, isanchor, deleteall and collist, then the device fields. collist is one
     * text field, so the caller chooses how several ids are joined into it.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLiveDelete(@Url String reqUrl,
                               @Field("ttaccid") String ttaccid,
                               @Field("key") String key,
                               @Field("isanchor") String isanchor,
                               @Field("deleteall") String deleteall,
                               @Field("collist") String collist,
                               @Field("ime") String ime,
                               @Field("position") String position,
                               @Field("softtype") String softtype,
                               @Field("softname") String softname,
                               @Field("appqid") String appqid,
                               @Field("apptypeid") String apptypeid,
                               @Field("ver") String ver,
                               @Field("os") String os,
                               @Field("appver") String appver,
                               @Field("deviceid") String deviceid);

    /**
     * Sends the device fields, then question, position, browser_type, img, nickname and
     * "phoneModel". The last name keeps its camel case on the wire. The reply is converted to
     * SendChatMessageResponse.
     */
    @FormUrlEncoded
    @POST
    Call<SendChatMessageResponse> postChatMessage(
                                                @Url String reqUrl,
                                               @Field("ttaccid") String ttaccid,
                                               @Field("softtype") String softtype,
                                               @Field("softname") String softname,
                                               @Field("ime") String ime,
                                               @Field("appqid") String appqid,
                                               @Field("apptypeid") String apptypeid,
                                               @Field("ver") String ver,
                                               @Field("os") String os,
                                               @Field("appver") String appver,
                                               @Field("deviceid") String deviceid,
                                               @Field("question") String question,
                                               @Field("position") String position,
                                               @Field("browser_type") String browser_type,
                                               @Field("img") String img,
                                               @Field("nickname") String nickname,
                                               @Field("phoneModel") String phonemodel);

    /**
     * Pages with colparam and num after ttaccid and isanchor. postLiveHistoryList sends the same
     * fields without ttaccid and isanchor.
     */
    @FormUrlEncoded
    @POST
    Call<LiveHistoryInfo> getLiveHistory(@Url String reqUrl, @Field("ttaccid") String ttaccid,
                                         @Field("isanchor") String isanchor,
                                         @Field("colparam") String colparam,
                                         @Field("num") String num,
                                         @Field("key") String key,
                                         @Field("ime") String ime,
                                         @Field("position") String position,
                                         @Field("softtype") String softtype,
                                         @Field("softname") String softname,
                                         @Field("appqid") String appqid,
                                         @Field("apptypeid") String apptypeid,
                                         @Field("ver") String ver,
                                         @Field("os") String os,
                                         @Field("appver") String appver,
                                         @Field("deviceid") String deviceid);

    /**
     * Sends the account's accountname, nickname, headpic and sex, then key and the device fields.
     * The reply is converted to LiveCenterInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveCenterInfo> postLiveCenter(@Url String reqUrl, @Field("ttaccid") String ttaccid,
                                        @Field("accountname") String accountname,
                                        @Field("nickname") String nickname,
                                        @Field("headpic") String headpic,
                                        @Field("sex") String sex,
                                        @Field("key") String key,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid);

    /**
     * Shares the result type with postLiveCenter but sends portraiturl, livenickname, introduce,
     * age and address instead of nickname and headpic.
     */
    @FormUrlEncoded
    @POST
    Call<LiveCenterInfo> postLiveCenterUpdate(@Url String reqUrl, @Field("ttaccid") String ttaccid,
                                        @Field("accountname") String accountname,
                                        @Field("portraiturl") String portraiturl,
                                        @Field("livenickname") String livenickname,
                                        @Field("sex") String sex,
                                        @Field("introduce") String introduce,
                                        @Field("age") String age,
                                        @Field("address") String address,
                                        @Field("key") String key,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid);

    /**
     * Sends roomkey, accid, state, time and intervaltime, then key, ttaccid and the device fields.
     * The reply is converted to BaseResponse.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postLiveState(@Url String reqUrl, @Field("roomkey") String roomkey,
                                 @Field("accid") String accid,
                                 @Field("state") String state,
                                 @Field("time") String time,
                                 @Field("intervaltime") String intervaltime,
                                 @Field("key") String key,
                                 @Field("ttaccid") String ttaccid,
                                 @Field("ime") String ime,
                                 @Field("position") String position,
                                 @Field("softtype") String softtype,
                                 @Field("softname") String softname,
                                 @Field("appqid") String appqid,
                                 @Field("apptypeid") String apptypeid,
                                 @Field("ver") String ver,
                                 @Field("os") String os,
                                 @Field("appver") String appver,
                                 @Field("deviceid") String deviceid);

    /**
     * Reports an ad click with fr_url, gg_url and gg_id, then the device fields and accurateurl,
     * pgtype, adpgnum, adidx, dspver and apiver. The reply is converted to
     * SimpleHttpResposeEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> postAdClick(@Url String reqUrl,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("fr_url") String fr_url,
                            @Field("gg_url") String gg_url,
                            @Field("gg_id") String gg_id,
                            @Field("ime") String ime,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("ver") String ver,
                            @Field("os") String os,
                            @Field("ttaccid") String ttaccid,
                            @Field("appver") String appver,
                            @Field("deviceid") String deviceid,
                            @Field("accurateurl") String accurateurl,
                            @Field("pgtype") String pgtype,
                            @Field("adpgnum") String adpgnum,
                            @Field("adidx") String adidx,
                            @Field("dspver") String dspver,
                            @Field("apiver") String apiver);

    /**
     * Sends ttaccid, roomid and key, then the device fields. The reply is converted to
     * LiveRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> postLiveRoom(@Url String reqUrl, @Field("ttaccid") String ttaccid,
                     @Field("roomid") String roomid,
                     @Field("key") String key,
                     @Field("ime") String ime,
                     @Field("position") String position,
                     @Field("softtype") String softtype,
                     @Field("softname") String softname,
                     @Field("appqid") String appqid,
                     @Field("apptypeid") String apptypeid,
                     @Field("ver") String ver,
                     @Field("os") String os,
                     @Field("appver") String appver,
                     @Field("deviceid") String deviceid);

    /**
     * Identical in fields and order to queryLiveFans. Only the method name differs.
     */
    @FormUrlEncoded
    @POST
    Call<LiveFanInfo> postLiveFans(@Url String reqUrl,
                                            @Field("accid") String accid,
                                            @Field("pgno") String pgno,
                                            @Field("pgsize") String pgsize,
                                            @Field("key") String key,
                                            @Field("ime") String ime,
                                            @Field("position") String position,
                                            @Field("softtype") String softtype,
                                            @Field("softname") String softname,
                                            @Field("appqid") String appqid,
                                            @Field("apptypeid") String apptypeid,
                                            @Field("ver") String ver,
                                            @Field("os") String os,
                                            @Field("appver") String appver,
                                            @Field("deviceid") String deviceid);

    /**
     * Sends key, ttaccid, roomid, anchorid and roomkey, then the device fields.
     * postLiveRoomByAnchor sends exactly the same fields but parses LiveRoomInfo instead of
     * LivePlayVisiterNumEntity.
     */
    @FormUrlEncoded
    @POST
    Call<LivePlayVisiterNumEntity> postLivePlayVisiter(@Url String reqUrl,
                                        @Field("key") String key,
                                        @Field("ttaccid") String ttaccid,
                                        @Field("roomid") String roomid,
                                        @Field("anchorid") String anchorid,
                                        @Field("roomkey") String roomkey,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid);

    /**
     * Sends imei, oem, qid, version, machine, plantform and accid. The reply is converted to
     * SimpleHttpResposeEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> postImeiAccid(@Url String reqUrl,
                                        @Field("imei") String imei,
                                        @Field("oem") String oem,
                                        @Field("qid") String qid,
                                        @Field("version") String version,
                                        @Field("machine") String machine,
                                        @Field("plantform") String plantform,
                                        @Field("accid") String accid);

    /**
     * Sends the same device fields as postImeiAccid, then ts and sign. postInviteAwardSigned sends
     * exactly these fields but parses InviteFriendAwardInfo.
     */
    @FormUrlEncoded
    @POST
    Call<BindPhoneAwardInfo> postBindPhone(@Url String reqUrl, @Field("imei") String imei,
                                           @Field("oem") String oem,
                                           @Field("qid") String qid,
                                           @Field("version") String version,
                                           @Field("machine") String machine,
                                           @Field("plantform") String plantform,
                                           @Field("accid") String accid,
                                           @Field("ts") String ts,
                                           @Field("sign") String sign);

    /**
     * Has the same fields and order as postBindPhone. The reply is parsed as InviteFriendAwardInfo
     * instead of BindPhoneAwardInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo> postInviteAwardSigned(@Url String reqUrl, @Field("imei") String imei,
                                             @Field("oem") String oem,
                                             @Field("qid") String qid,
                                             @Field("version") String version,
                                             @Field("machine") String machine,
                                             @Field("plantform") String plantform,
                                             @Field("accid") String accid,
                                             @Field("ts") String ts,
                                             @Field("sign") String sign);

    /**
     * The first field, "type", comes before accid and anchorid. The reply is converted to
     * FollowOrCancelResultInfo.
     */
    @FormUrlEncoded
    @POST
    Call<FollowOrCancelResultInfo> postFollowAnchor(@Url String reqUrl, @Field("type") String type,
                                                    @Field("accid") String accid,
                                                    @Field("anchorid") String anchorid,
                                                    @Field("key") String key,
                                                    @Field("ime") String ime,
                                                    @Field("position") String position,
                                                    @Field("softtype") String softtype,
                                                    @Field("softname") String softname,
                                                    @Field("appqid") String appqid,
                                                    @Field("apptypeid") String apptypeid,
                                                    @Field("ver") String ver,
                                                    @Field("os") String os,
                                                    @Field("appver") String appver,
                                                    @Field("deviceid") String deviceid);

    /**
     * Sends the device fields, then position and iswifi. The reply is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postLiveSoft(@Url String reqUrl,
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
     * Sends ttaccid and key, then the device fields, and parses LiveAuthorityInfo. postLiveAccount
     * sends the same fields but returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<LiveAuthorityInfo> postLiveAuthority(@Url String reqUrl,
                                              @Field("ttaccid") String ttaccid,
                                              @Field("key") String key,
                                              @Field("ime") String ime,
                                              @Field("position") String position,
                                              @Field("softtype") String softtype,
                                              @Field("softname") String softname,
                                              @Field("appqid") String appqid,
                                              @Field("apptypeid") String apptypeid,
                                              @Field("ver") String ver,
                                              @Field("os") String os,
                                              @Field("appver") String appver,
                                              @Field("deviceid") String deviceid);

    /**
     * The image goes as the text of the "img" form field with its extension in "ext", not as a
     * multipart part. The whole value is percent-encoded inside the form body, so the request is
     * larger than the text it carries.
     */
    @FormUrlEncoded
    @POST
    Call<LiveUploadImageResult> uploadLiveImage(@Url String reqUrl,
                                                @Field("img") String img,
                                                @Field("ext") String ext,
                                                @Field("accid") String accid,
                                                @Field("key") String key,
                                                @Field("ime") String ime,
                                                @Field("position") String position,
                                                @Field("softtype") String softtype,
                                                @Field("softname") String softname,
                                                @Field("appqid") String appqid,
                                                @Field("apptypeid") String apptypeid,
                                                @Field("ver") String ver,
                                                @Field("os") String os,
                                                @Field("appver") String appver,
                                                @Field("deviceid") String deviceid);


    /**
     * Sends rowkey, key and ttaccid, then the device fields. postLiveEvent sends the same trailing
     * fields after "event" in place of rowkey.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postRowkeyKey(@Url String reqUrl,@Field("rowkey") String rowkey,
                                       @Field("key") String key,
                                       @Field("ttaccid") String ttaccid,
                                       @Field("ime") String ime,
                                       @Field("position") String position,
                                       @Field("softtype") String softtype,
                                       @Field("softname") String softname,
                                       @Field("appqid") String appqid,
                                       @Field("apptypeid") String apptypeid,
                                       @Field("ver") String ver,
                                       @Field("os") String os,
                                       @Field("appver") String appver,
                                       @Field("deviceid") String deviceid);

    /**
     * Sends roomid and num, then key, ttaccid and the device fields. The reply is converted to
     * LiveVisiterInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveVisiterInfo> postLiveVisiter(
                                          @Url String reqUrl,
                                         @Field("roomid") String roomid,
                                         @Field("num") String num,
                                         @Field("key") String key,
                                         @Field("ttaccid") String ttaccid,
                                         @Field("ime") String ime,
                                         @Field("position") String position,
                                         @Field("softtype") String softtype,
                                         @Field("softname") String softname,
                                         @Field("appqid") String appqid,
                                         @Field("apptypeid") String apptypeid,
                                         @Field("ver") String ver,
                                         @Field("os") String os,
                                         @Field("appver") String appver,
                                         @Field("deviceid") String deviceid);

    /**
     * The parameter platform fills the field "plantform". code, accid, ts, sign and from follow
     * the device fields.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo> postInviteAwardByCode(@Url String reqUrl,
                                             @Field("imei") String imei,
                                             @Field("oem") String oem,
                                             @Field("qid") String qid,
                                             @Field("version") String version,
                                             @Field("machine") String machine,
                                             @Field("plantform") String platform,
                                             @Field("code") String code,
                                             @Field("accid") String accid,
                                             @Field("ts") String ts,
                                             @Field("sign") String sign,
                                             @Field("from") String from);

    /**
     * Sends accid first, then the device fields, invitecode, from, mobile, machine and logintype,
     * and ends with ts and sign. The reply is converted to InviteFriendAwardInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo> postInviteAwardByMobile(@Url String reqUrl,
                                                 @Field("accid") String accid,
                                                 @Field("oem") String oem,
                                                 @Field("qid") String qid,
                                                 @Field("version") String version,
                                                 @Field("plantform") String plantform,
                                                 @Field("imei") String imei,
                                                 @Field("invitecode") String invitecode,
                                                 @Field("from") String from,
                                                 @Field("mobile") String mobile,
                                                 @Field("machine") String machine,
                                                 @Field("logintype") String logintype,
                                                 @Field("ts") String ts,
                                                 @Field("sign") String sign);

    /**
     * Reports a URL as "reporturl" with "reqtype" after the device fields. The reply is returned
     * raw.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postReportUrl(@Url String reqUrl,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("position") String position,
                            @Field("ime") String ime,
                            @Field("qid") String qid,
                            @Field("typeid") String typeid,
                            @Field("ver") String ver,
                            @Field("ttaccid") String ttaccid,
                            @Field("deviceid") String deviceid,
                            @Field("os") String os,
                            @Field("reporturl") String reporturl,
                            @Field("reqtype") String reqtype);

    /**
     * Sends both "device" and "deviceid" as separate fields. The parameter netWork fills
     * "network", and title and url come last.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postTitleUrlReport(@Url String reqUrl,
                       @Field("key") String key,
                       @Field("softtype") String softtype,
                       @Field("softname") String softname,
                       @Field("ime") String ime,
                       @Field("appqid") String appqid,
                       @Field("apptypeid") String apptypeid,
                       @Field("ver") String ver,
                       @Field("os") String os,
                       @Field("accid") String accid,
                       @Field("appver") String appver,
                       @Field("device") String device,
                       @Field("deviceid") String deviceid,
                       @Field("position") String position,
                       @Field("network") String netWork,
                       @Field("title") String title,
                       @Field("url") String url);

    /**
     * Sends the device fields, then position and network. The reply must convert to a List of
     * ChannelSecondaryBean.
     */
    @FormUrlEncoded
    @POST
    Call<List<ChannelSecondaryBean>> postSecondaryChannels(@Url String reqUrl,
                                                @Field("softtype") String softtype,
                                                @Field("softname") String softname,
                                                @Field("ime") String ime,
                                                @Field("appqid") String appqid,
                                                @Field("apptypeid") String apptypeid,
                                                @Field("ttaccid") String ttaccid,
                                                @Field("ver") String ver,
                                                @Field("os") String os,
                                                @Field("deviceid") String deviceid,
                                                @Field("position") String position,
                                                @Field("network") String network);

    /**
     * Sends one "param" field. The Observable emits the converted List of SecondChannelBean once
     * per subscription.
     */
    @FormUrlEncoded
    @POST
    Observable<List<SecondChannelBean>> getSecondChannels(@Url String reqUrl, @Field("param") String param);


    /**
     * Sends seven query parameters. The platform argument fills "plantform", and actType and actID
     * fill "act_type" and "act_id". The reply is returned raw.
     */
    @GET
    Call<ResponseBody> getActivity(@Url String reqUrl,
                            @Query("imei") String imei,
                            @Query("appver") String appver,
                            @Query("qid") String qid,
                            @Query("oem") String oem,
                            @Query("plantform") String platform,
                            @Query("act_type") String actType,
                            @Query("act_id") String actID);


    /**
     * The last argument, st, is sent as the field "pg". The reply is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postAccidImei(@Url String reqUrl,
                               @Field("accid") String accid,
                               @Field("imei") String imei,
                               @Field("oem") String oem,
                               @Field("qid") String qid,
                               @Field("version") String version,
                               @Field("machine") String machine,
                               @Field("plantform") String platform,
                               @Field("pg") String st);


    /**
     * A GET with no parameters whose reply converts to WeatherInfo. Any location must already be
     * encoded in reqUrl.
     */
    @GET
    Call<WeatherInfo> getWeather(@Url String reqUrl);


    /**
     * Posts accid and parses the reply as GoldCoinsModle.
     */
    @FormUrlEncoded
    @POST
    Call<GoldCoinsModle> getGoldCoins(@Url String reqUrl, @Field("accid") String accid);

    /**
     * The details argument fills the singular field "detail". labeltype, the news position fields
     * and reason come before the device fields. The reply is converted to FeedBackErrorInfo.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBackErrorInfo> postFeedbackError(@Url String reqUrl,
                                                  @Field("labeltype") String labelType,
                                                  @Field("newstype") String newstype,
                                                  @Field("parenturl") String parentUrl,
                                                  @Field("url") String url,
                                                  @Field("ishot") String ishot,
                                                  @Field("isrecommend") String isrecommend,
                                                  @Field("recommendtype") String recommendType,
                                                  @Field("pgnum") String pgnum,
                                                  @Field("pgnewsidx") String pgnewsidx,
                                                  @Field("newsidx") String newsidx,
                                                  @Field("browser_type") String browserType,
                                                  @Field("position") String position,
                                                  @Field("reason") String reason,
                                                  @Field("detail") String details,
                                                  @Field("softtype") String softtype,
                                                  @Field("softname") String softname,
                                                  @Field("ime") String ime,
                                                  @Field("appqid") String appqid,
                                                  @Field("apptypeid") String apptypeid,
                                                  @Field("ver") String ver,
                                                  @Field("os") String os,
                                                  @Field("ttaccid") String ttaccid,
                                                  @Field("appver") String appver,
                                                  @Field("deviceid") String deviceid);
    /**
     * Starts with the same fields as postFeedbackError up to reason, leaves out "detail", and adds
     * closetype, adid and gsrc after the device fields.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postDislike(@Url String reqUrl,
                            @Field("labeltype") String labelType,
                            @Field("newstype") String newstype,
                            @Field("parenturl") String parentUrl,
                            @Field("url") String url,
                            @Field("ishot") String ishot,
                            @Field("isrecommend") String isrecommend,
                            @Field("recommendtype") String recommendType,
                            @Field("pgnum") String pgnum,
                            @Field("pgnewsidx") String pgnewsidx,
                            @Field("newsidx") String newsidx,
                            @Field("browser_type") String browserType,
                            @Field("position") String position,
                            @Field("reason") String reason,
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
                            @Field("closetype") String closetype,
                            @Field("adid") String adid,
                            @Field("gsrc") String gsrc);

    /**
     * The news stream's click report (NewsStreamApi.reportNewsClick): the clicked item, its page
     * and index, the channel and the device; for an ad its ad id and report logic.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportNewsClick(@Url String reqUrl,
                            @Field("type") String type,
                            @Field("newstype") String newstype,
                            @Field("from") String from,
                            @Field("url") String url,
                            @Field("ishot") String ishot,
                            @Field("isrecommend") String isrecommend,
                            @Field("recommendtype") String recommendType,
                            @Field("pgnum") String pgnum,
                            @Field("idx") String idx,
                            @Field("clickidx") String clickIdx,
                            @Field("to") String to,
                            @Field("appkey") String appKey,
                            @Field("subtype") String subType,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("ime") String ime,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("model") String model,
                            @Field("os") String os,
                            @Field("deviceid") String deviceid,
                            @Field("serial") String serial,
                            @Field("AndroidId") String androidId,
                            @Field("isadv") String isadv,
                            @Field("adv_id") String advId,
                            @Field("reportlogic") String reportLogic);

    /**
     * A page of a channel's news (NewsStreamApi.fetchInformation): the channel, the keys and page
     * to go on from, then the device, the bind source and the location.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationByCategory(@Url String url,
                            @Field("type") String type,
                            @Field("startkey") String startkey,
                            @Field("newkey") String newkey,
                            @Field("pgnum") String pgnum,
                            @Field("idx") String idx,
                            @Field("deviceid") String deviceid,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("os") String os,
                            @Field("manufacturer") String manufacturer,
                            @Field("carrier") String carrier,
                            @Field("network") String network,
                            @Field("mac") String mac,
                            @Field("appqid") String appqid,
                            @Field("serial") String serial,
                            @Field("AndroidId") String androidId,
                            @Field("ip") String ip,
                            @Field("useragent") String userAgent,
                            @Field("bindsource") String bindSource,
                            @Field("citypos") String citypos,
                            @Field("sublocal") String sublocal,
                            @Field("hispos") String hispos);

    /**
     * The profit switches (BaiduProfitConfigLoader): the device's imei, the app type, the
     * install channel (qid) and the device id.
     */
    @FormUrlEncoded
    @POST
    Observable<BaiduYunkongConfigResponse> getYunkongConfig(@Url String reqUrl,
                            @Field("ime") String ime,
                            @Field("apptypeid") String apptypeid,
                            @Field("qid") String qid,
                            @Field("deviceid") String deviceid);

    /**
     * An ad request that timed out (AdRequestModel.uploadAdOvertime).
     */
    @FormUrlEncoded
    @POST
    Observable<UploadADOvertimeResponce> uploadAdOvertime(@Url String reqUrl,
                            @Field("qid") String qid,
                            @Field("slotid") String slotid,
                            @Field("currentcache") String currentcache,
                            @Field("imei") String imei,
                            @Field("deviceid") String deviceid,
                            @Field("mac") String mac,
                            @Field("clientip") String clientip,
                            @Field("channelcode") String channelcode,
                            @Field("appver") String appver,
                            @Field("typeid") String typeid,
                            @Field("softtype") String softtype,
                            @Field("softver") String softver,
                            @Field("ttaccid") String ttaccid,
                            @Field("slottype") String slottype,
                            @Field("msg") String msg,
                            @Field("adid") String adid,
                            @Field("classtype") String classtype,
                            @Field("timeout") String timeout,
                            @Field("position") String position);

    /**
     * An ad's show or click report (AdStatisticsReporter); the user agent goes both as the header
     * and as a field, and both ad ids are sent.
     */
    @FormUrlEncoded
    @POST
    Observable<String> reportAdStatistic(@Url String reqUrl,
                            @Header("User-Agent") String ua,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("position") String position,
                            @Field("adv_id") String advId,
                            @Field("imei") String imei,
                            @Field("qid") String qid,
                            @Field("typeid") String typeid,
                            @Field("ver") String ver,
                            @Field("deviceid") String deviceid,
                            @Field("ttaccid") String ttaccid,
                            @Field("channelcode") String channelcode,
                            @Field("newstype") String newstype,
                            @Field("from") String from,
                            @Field("to") String to,
                            @Field("idx") String idx,
                            @Field("odid") String odid,
                            @Field("advid") String advid,
                            @Field("jumpurl") String jumpUrl,
                            @Field("reporturl") String reportUrl,
                            @Field("pgnum") String pgnum,
                            @Field("lat") String lat,
                            @Field("lng") String lng,
                            @Field("apppkg") String apppkg,
                            @Field("useragent") String useragent,
                            @Field("apiver") String apiver);

    /**
     * The union's default ads (InformationAdLoader), by the device and the app.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> fetchInformationAd(@Url String reqUrl,
                            @Field("imei") String imei,
                            @Field("qid") String qid,
                            @Field("softname") String softname,
                            @Field("softid") String softid,
                            @Field("clientip") String clientip,
                            @Field("channelcode") String channelcode,
                            @Field("appver") String appver,
                            @Field("deviceid") String deviceid,
                            @Field("channelid") String channelid,
                            @Field("ttaccid") String ttaccid,
                            @Field("typeid") String typeid,
                            @Field("softtype") String softtype,
                            @Field("position") String position,
                            @Field("sguid") String sguid,
                            @Field("url") String url);

    /**
     * An ad's error (OcpaReporter.reportAdError): the fields of fetchInformationAd, then the
     * error's code and message.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportAdError(@Url String reqUrl,
                            @Field("imei") String imei,
                            @Field("qid") String qid,
                            @Field("softname") String softname,
                            @Field("softid") String softid,
                            @Field("clientip") String clientip,
                            @Field("channelcode") String channelcode,
                            @Field("appver") String appver,
                            @Field("deviceid") String deviceid,
                            @Field("channelid") String channelid,
                            @Field("ttaccid") String ttaccid,
                            @Field("typeid") String typeid,
                            @Field("position") String position,
                            @Field("sguid") String sguid,
                            @Field("url") String url,
                            @Field("code") String code,
                            @Field("details") String details);

    /**
     * The channels the server adds or removes (ChannelSyncManager), by the device, the account
     * and the place.
     */
    @FormUrlEncoded
    @POST
    Observable<GetServerControlChannelResponse> getServerControlChannels(@Url String reqUrl,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("ime") String ime,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("ttaccid") String ttaccid,
                            @Field("ver") String ver,
                            @Field("os") String os,
                            @Field("network") String network,
                            @Field("model") String model,
                            @Field("location") String location,
                            @Field("city") String city);

    /**
     * A page of the hot-news ranking (HotNewsRequest).
     */
    @FormUrlEncoded
    @POST
    Observable<HotNewsInfo> getRankNews(@Url String url,
                            @Field("ttaccid") String ttaccid,
                            @Field("pgnum") String pgnum,
                            @Field("pgsize") String pageSize,
                            @Field("ime") String ime,
                            @Field("citycode") String cityCode,
                            @Field("softname") String softname,
                            @Field("softtype") String softtype,
                            @Field("AndroidId") String androidId,
                            @Field("appver") String appver,
                            @Field("key") String key,
                            @Field("network") String network,
                            @Field("language") String language,
                            @Field("screen") String screen);

    /**
     * A live room's counts while it plays (LivePlayStatusModel).
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> reportLiveCountState(@Url String reqUrl,
                            @Field("roomkey") String roomkey,
                            @Field("accid") String accid,
                            @Field("personcount") String personCount,
                            @Field("upvalue") String upValue,
                            @Field("count") String count,
                            @Field("key") String key,
                            @Field("ttaccid") String ttaccid,
                            @Field("uid") String uid,
                            @Field("source") String source,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("platform") String platform,
                            @Field("apptypeid") String apptypeid,
                            @Field("systemtype") String systemType,
                            @Field("os") String os,
                            @Field("appver") String appver,
                            @Field("ime") String ime);

    /**
     * A live event (LiveEventSender): the event's JSON, then the fields of postRowkeyKey.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postLiveEvent(@Url String reqUrl,
                            @Field("event") String event,
                            @Field("key") String key,
                            @Field("ttaccid") String ttaccid,
                            @Field("ime") String ime,
                            @Field("position") String position,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("ver") String ver,
                            @Field("os") String os,
                            @Field("appver") String appver,
                            @Field("deviceid") String deviceid);

    /**
     * An activity's share (ActivityReportModel.reportActivityInfo): the device, the channel, the
     * user and what was shared.
     */
    @FormUrlEncoded
    @POST
    Call<String> reportActivityShare(@Url String reqUrl,
                            @Field("ime") String ime,
                            @Field("model") String model,
                            @Field("os") String os,
                            @Field("AndroidId") String androidId,
                            @Field("network") String network,
                            @Field("operator") String operator,
                            @Field("softname") String softname,
                            @Field("softtype") String softtype,
                            @Field("resolution") String resolution,
                            @Field("ttaccid") String ttaccid,
                            @Field("tag") String tag,
                            @Field("uid") String uid,
                            @Field("sharetype") String shareType,
                            @Field("str") String str);
    /**
     * pgSize and pageNum are ints, so they are always sent, as decimal text; for example 20 and 1
     * give "pgsize=20" and "pagenum=1". The other fields are dropped when null.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getNewsPage(@Url String url,
            @Field("accid") String accid,
            @Field("urlid") String urlid,
            @Field("pgsize") int pgSize,
            @Field("pagenum") int pageNum,
            @Field("key") String key,
            @Field("ime") String imei,
            @Field("position") String position,
            @Field("softtype") String soft_type,
            @Field("softname") String soft_name,
            @Field("appqid") String app_qid,
            @Field("apptypeid") String apptypeid,
            @Field("ver") String version,
            @Field("os") String os,
            @Field("appver") String appver,
            @Field("deviceid") String deviceid);

    /**
     * Builds the same request as postLivePlayVisiter but parses LiveRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> postLiveRoomByAnchor(@Url String reqUrl,
                           @Field("key") String key,
                           @Field("ttaccid") String ttaccid,
                           @Field("roomid") String roomid,
                           @Field("anchorid") String anchorid,
                           @Field("roomkey") String roomkey,
                           @Field("ime") String ime,
                           @Field("position") String position,
                           @Field("softtype") String softtype,
                           @Field("softname") String softname,
                           @Field("appqid") String appqid,
                           @Field("apptypeid") String apptypeid,
                           @Field("ver") String ver,
                           @Field("os") String os,
                           @Field("appver") String appver,
                           @Field("deviceid") String deviceid);

    /**
     * Another one-field "param" POST that parses ReviewInfo, with the same request as
     * loadReviewInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> sendReviewInfo(@Url String reqUrl, @Field("param") String param);

    /**
     * Sends the user and device fields, then commentto, isblk, isban, limitnum and startkey for
     * paging, then userid, username and userpic. The reply is converted to ReviewInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> postComment(@Url String reqUrl,
                                   @Field("qid") String qid,
                                   @Field("uid") String uid,
                                   @Field("loginid") String loginid,
                                   @Field("softtype") String softtype,
                                   @Field("softname") String softname,
                                   @Field("newstype") String newstype,
                                   @Field("from") String from,
                                   @Field("to") String to,
                                   @Field("os_type") String os_type,
                                   @Field("browser_type") String browser_type,
                                   @Field("pixel") String pixel,
                                   @Field("ime") String ime,
                                   @Field("idx") String idx,
                                   @Field("ishot") String ishot,
                                   @Field("fr_url") String fr_url,
                                   @Field("ver") String ver,
                                   @Field("appqid") String appqid,
                                   @Field("ttloginid") String ttloginid,
                                   @Field("apptypeid") String apptypeid,
                                   @Field("appver") String appver,
                                   @Field("recommendtype") String recommendtype,
                                   @Field("ispush") String ispush,
                                   @Field("deviceid") String deviceid,
                                    @Field("commentto") String commentto,
                                    @Field("isblk") String isblk,
                                    @Field("isban") String isban,
                                    @Field("limitnum") String limitnum,
                                    @Field("startkey") String startkey,
                                    @Field("userid") String userid,
                                    @Field("username") String username,
                                    @Field("userpic") String userpic
                                  );

    /**
     * The field names are camel case ("suggestMsg", "contactWay", "systemVersion", "phoneModel",
     * "appVersion", "phoneNum") and are filled by position. For example, systemRelease goes to
     * "systemVersion" and appversioncode to "appVersion".
     */
    @FormUrlEncoded
    @POST
    Call<FeedbackInfo> postFeedback(@Url String url,
                                               @Field("suggestMsg") String suggestMsg,
                                               @Field("contactWay") String contactWay,
                                               @Field("systemVersion") String systemRelease,
                                               @Field("phoneModel") String phoneModel,
                                               @Field("appVersion") String appversioncode,
                                               @Field("phoneNum") String phoneNumber);

    /**
     * The fixed fields are written first, then each map entry. If the map holds a key that is
     * already a fixed field, such as "os", both copies are sent. A null map, key or value throws
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postSoftFields(@Url String url,
                                 @Field("apptypeid") String apptypeid,
                                 @Field("Softname") String Softname,
                                 @Field("SoftID") String SoftID,
                                 @Field("appqid") String appqid,
                                 @Field("ime") String ime,
                                 @Field("ver") String ver,
                                 @Field("softver") String softver,
                                 @Field("appver") String appver,
                                 @Field("os") String os,
                                 @Field("loginid") String loginid,
                                 @FieldMap Map<String, String> data);


    /**
     * A GET with no parameters whose reply converts to TimestampInfo.
     */
    @GET
    Call<TimestampInfo> getTimestamp(@Url String reqUrl);


    /**
     * Sends the reading session's entrytime, returntime, returntype and stayseconds as
     * caller-formatted text, along with the page and device fields. The reply is emitted as a
     * String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postNewsDetail(@Url String url,
            @Field("qid") String qid,
            @Field("imei") String imei,
            @Field("deviceid") String deviceid,
            @Field("ttaccid") String ttaccid,
            @Field("typeid") String typeid,
            @Field("appver") String appver,
            @Field("softname") String softname,
            @Field("softtype") String softtype,
            @Field("os") String os,
            @Field("osver") String osver,
            @Field("thisurl") String thisurl,
            @Field("startnum") String startnum,
            @Field("entrytime") String entrytime,
            @Field("returntime") String returntime,
            @Field("returntype") String returntype,
            @Field("stayseconds") String stayseconds,
            @Field("accountedfor") String accountedfor,
            @Field("cnum") String cnum,
            @Field("listen") String listen,
            @Field("commen") String commen,
            @Field("infoarrangement") String infoarrangement,
            @Field("position") String position,
            @Field("hotnews") String hotnews,
            @Field("recommendtype") String recommendtype,
            @Field("suptop") String suptop,
            @Field("ispush") String ispush,
            @Field("quality") String quality);

    /**
     * Sends the same fields as postNewsClick without "isclick". The reply is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postTobeNews(@Url String reqUrl,
                               @Field("ime") String ime,
                               @Field("appqid") String appqid,
                               @Field("deviceid") String deviceid,
                               @Field("ttaccid") String ttaccid,
                               @Field("apptypeid") String apptypeid,
                               @Field("ver") String ver,
                               @Field("softname") String softname,
                               @Field("softtype") String softtype,
                               @Field("os") String os,
                               @Field("position") String position,
                               @Field("newsid") String newsid,
                               @Field("newstype") String newstype);

    /**
     * An ad event (AdEventReporter): the device, the ad slots, the event's code and message, the
     * article and the pages it opened.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postAdEvent(@Url String reqUrl,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("ime") String ime,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("density") String density,
                            @Field("channelcode") String channelcode,
                            @Field("network") String network,
                            @Field("appchannel") String appchannel,
                            @Field("slotinfo") String slotinfo,
                            @Field("code") String code,
                            @Field("msg") String msg,
                            @Field("artid") String artid,
                            @Field("arttype") String arttype,
                            @Field("weburl") String weburl,
                            @Field("clickurl") String clickurl);

    /**
     * Sends the device fields, then gg_id, source, url, imgsrc, pgtype and repcode. The reply is
     * returned raw.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postAdStat(@Url String reqUrl,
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
                            @Field("gg_id") String gg_id,
                            @Field("source") String source,
                            @Field("url") String url,
                            @Field("imgsrc") String imgsrc,
                            @Field("pgtype") String pgtype,
                            @Field("repcode") String repcode);

    /**
     * The version check of UpdateChecker: the app's type, the CPU type and the qid.
     */
    @GET
    Observable<CheckInfo> checkVersion(@Url String url, @Query("apptype") String appType,
                                       @Query("cputype") String cpuType, @Query("qid") String qid);

    /**
     * Sends oem, version and qid as query parameters. checkVersion sends apptype and cputype with
     * qid instead, and both parse CheckInfo.
     */
    @GET
    Observable<CheckInfo> getCheckInfo(@Url String url, @Query("oem") String oem, @Query("version") String version, @Query("qid") String qid);

    /**
     * access_token and openid are added to the request URL as encoded query parameters, so they
     * are part of the URL rather than a body.
     */
    @GET
    Observable<WeChatInfo> getWeChatUser(@Url String url, @Query("access_token") String access_token,
                                            @Query("openid") String openid);

    /**
     * Works like getWeChatUser, with access_token and uid as query parameters, and parses
     * SinaUserInfo.
     */
    @GET
    Observable<SinaUserInfo> getSinaUser(@Url String url, @Query("access_token") String access_token,
                                      @Query("uid") String uid);

    /**
     * Sends accid, the device fields, and key as the last field. The reply is converted to
     * RegisterFriendsInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<RegisterFriendsInfo> postRegisterFriends(@Url String reqUrl,
                                                 @Field("accid") String accid,
                                                 @Field("ime") String ime,
                                                 @Field("position") String position,
                                                 @Field("softtype") String softtype,
                                                 @Field("softname") String softname,
                                                 @Field("appqid") String appqid,
                                                 @Field("apptypeid") String apptypeid,
                                                 @Field("ver") String ver,
                                                 @Field("os") String os,
                                                 @Field("appver") String appver,
                                                 @Field("deviceid") String deviceid,
                                                 @Field("key") String key
                                                 );

    /**
     * Pages with pgsize and pagenum as text after accid. position is the last field.
     */
    @FormUrlEncoded
    @POST
    Observable<LoadFriendsResponse> postLoadFriends(@Url String reqUrl,
                                                     @Field("accid") String accid,
                                                     @Field("pgsize") String pgsize,
                                                     @Field("pagenum") String pagenum,
                                                     @Field("key") String key,
                                                     @Field("softtype") String softtype,
                                                     @Field("softname") String softname,
                                                     @Field("ime") String ime,
                                                     @Field("appqid") String appqid,
                                                     @Field("apptypeid") String apptypeid,
                                                     @Field("ver") String ver,
                                                     @Field("os") String os,
                                                     @Field("appver") String appver,
                                                     @Field("deviceid") String deviceid,
                                                     @Field("position") String position
    );

    @FormUrlEncoded
    @POST
    Observable<LoginResponseInfo> postWxLogin(@Url String reqUrl, @Field("othertype") String sex,
                                      @Field("otherid") String nickname,
                                      @Field("wx_uid") String figureurl,
                                      @Field("nickname") String unionid,
                                      @Field("figureurl") String key,
                                      @Field("sex") String appver,
                                      @Field("imei") String Appqid,
                                      @Field("idfa") String Softname,
                                      @Field("qid") String os,
                                      @Field("softname") String appver1,
                                      @Field("softid") String Appqid1,
                                      @Field("softver") String Softname1,
                                      @Field("os") String Softname2,
                                      @Field("os_version") String  order,
                                      @Field("device") String Softname5);

    /**
     * Fields are filled by position in the order key, accid, Uid, AndroidId, Appqid, Softname,
     * SoftID, SoftVer, os, os_version, Device, appver, apptypeid. The parameter names do not match
     * these. postKeyUidRecord has exactly the same fields.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postKeyUid(@Url String reqUrl, @Field("key") String key,
                               @Field("accid") String accid,
                               @Field("Uid") String Uid,
                               @Field("AndroidId") String order,
                               @Field("Appqid") String Appqid,
                               @Field("Softname") String Softname,
                               @Field("SoftID") String Softname1,
                               @Field("SoftVer") String Softname2,
                               @Field("os") String appver,
                               @Field("os_version") String Uid1,
                               @Field("Device") String AndroidId,
                               @Field("appver") String appFlag,
                               @Field("apptypeid") String appName);

    /**
     * Sends the same fields as postNormalLogin without loginname, usertype, nickname, figureurl,
     * sex and unionid. The mixed-case names stay the same.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo> postNormalLoginByKey(@Url String reqUrl,
                                     @Field("accid") String accid,
                                     @Field("key") String key,
                                     @Field("appver") String appver,
                                     @Field("Uid") String uid,
                                     @Field("AndroidId") String androidid,
                                     @Field("Appqid") String appqid,
                                     @Field("Softname") String softname,
                                     @Field("SoftID") String softid,
                                     @Field("SoftVer") String softver,
                                     @Field("os") String os,
                                     @Field("os_version") String osversion,
                                     @Field("Device") String device);

    /**
     * Pages with datetime, pagenum and pagesize after accid, then the device fields including
     * "plantform".
     */
    @FormUrlEncoded
    @POST
    Observable<MyTuerListResponse> postTuerList(@Url String reqUrl,
                                          @Field("accid") String accid,
                                          @Field("datetime") String datetime,
                                          @Field("pagenum") String pagenum,
                                          @Field("pagesize") String pagesize,
                                          @Field("imei") String imei,
                                          @Field("oem") String oem,
                                          @Field("qid") String qid,
                                          @Field("version") String version,
                                          @Field("machine") String machine,
                                          @Field("plantform") String plantform);

    /**
     * Posts qid and parses the reply as PushConfig.
     */
    @FormUrlEncoded
    @POST
    Call<PushConfig> getPushConfig(@Url String reqUrl, @Field("qid") String qid);


    /**
     * Another one-field "param" POST that parses ReviewInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> getReviewInfo(@Url String reqUrl, @Field("param") String param);

    /**
     * Sends accid, roomkey and key, then the device fields. The reply is converted to
     * LiveRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> postLiveRoomByKey(@Url String url, @Field("accid") String accid,
                                     @Field("roomkey") String roomkey,
                                     @Field("key") String key,
                                     @Field("ime") String ime,
                                     @Field("position") String position,
                                     @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid,
                                     @Field("apptypeid") String apptypeid,
                                     @Field("ver") String ver,
                                     @Field("os") String os,
                                     @Field("appver") String appver,
                                     @Field("deviceid") String deviceid);

    /**
     * A room by its key (RoomInfoFetcher), with the fields its arguments are: the login token, the
     * device id, the product id, the device model and the MAC address by their names.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> getRoomInfo(@Url String url, @Field("token") String token,
                                   @Field("roomkey") String roomkey,
                                   @Field("key") String key,
                                   @Field("deviceid") String deviceid,
                                   @Field("productid") String productid,
                                   @Field("softtype") String softtype,
                                   @Field("softname") String softname,
                                   @Field("appqid") String appqid,
                                   @Field("apptypeid") String apptypeid,
                                   @Field("model") String model,
                                   @Field("os") String os,
                                   @Field("appver") String appver,
                                   @Field("mac") String mac);

    /**
     * Sends accid, qid, oem, version, plantform, imei and machine. getTaskCenterGuidePop parses
     * the same type but sends os_version instead of oem. postTaskRevision sends exactly these
     * fields.
     */
    @FormUrlEncoded
    @POST
    Call<TaskCenterGuidePopBean> getGuidePop(@Url String reqUrl,
                                             @Field("accid") String accid,
                                             @Field("qid") String qid,
                                             @Field("oem") String oem,
                                             @Field("version") String version,
                                             @Field("plantform") String plantform,
                                             @Field("imei") String imei,
                                             @Field("machine") String machine);

    /**
     * Sends the login device fields, then sex, nick, accid and isdfh. The reply is converted to
     * UpdatenickRespInfo.
     */
    @FormUrlEncoded
    @POST
    Call<UpdatenickRespInfo> postUpdateNick(@Url String url,
                                            @Field("mobile_num") String mobileNum,
                                            @Field("imei") String imei,
                                            @Field("idfa") String idfa,
                                            @Field("qid") String qid,
                                            @Field("softname") String softname,
                                            @Field("softid") String softid,
                                            @Field("softver") String softver,
                                            @Field("os") String os,
                                            @Field("os_version") String os_version,
                                            @Field("device") String device,
                                            @Field("sex") String sex,
                                            @Field("nick") String nick,
                                            @Field("accid") String accid,
                                            @Field("isdfh") String isdfh);

    /**
     * Sends ttaccid and key, then the device fields without position. The reply is converted to
     * LocationInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LocationInfo> postLocation(@Url String reqUrl, @Field("ttaccid") String ttaccid,
                                    @Field("key") String key,
                                    @Field("ime") String ime,
                                    @Field("softtype") String softtype,
                                    @Field("softname") String softname,
                                    @Field("appqid") String appqid,
                                    @Field("apptypeid") String apptypeid,
                                    @Field("ver") String ver,
                                    @Field("os") String os,
                                    @Field("appver") String appver,
                                    @Field("deviceid") String deviceid);

    /**
     * Posts accid and parses LucklyBagEntity.
     */
    @FormUrlEncoded
    @POST
    Call<LucklyBagEntity> postLuckyBag(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Posts the same single accid field as postLuckyBag but parses LucklyBagStatusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<LucklyBagStatusEntity> postLuckyBagStatus(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Sends accid, appkey and sign. The reply is converted to BalanceInfo.
     */
    @FormUrlEncoded
    @POST
    Call<BalanceInfo> postBalance(@Url String reqUrl, @Field("accid") String accid,
                                  @Field("appkey") String appkey,
                                  @Field("sign") String sign);

    /**
     * Posts accid and parses BonusTaskEntity.
     */
    @FormUrlEncoded
    @POST
    Call<BonusTaskEntity> postBonusTask(@Url String reqUrl, @Field("accid") String accid);

    /**
     * The first ten fields match postNewsClick. acttype, entry, platform and thisurl follow, and
     * the reply is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postActType(@Url String reqUrl,
                             @Field("ime") String ime,
                             @Field("appqid") String appqid,
                             @Field("deviceid") String deviceid,
                             @Field("ttaccid") String ttaccid,
                             @Field("apptypeid") String apptypeid,
                             @Field("ver") String ver,
                             @Field("softname") String softname,
                             @Field("softtype") String softtype,
                             @Field("os") String os,
                             @Field("position") String position,
                             @Field("acttype") String acttype,
                             @Field("entry") String entry,
                             @Field("platform") String platform,
                             @Field("thisurl") String thisurl);

    /**
     * Sends type, num and the app fields, then param last. The parameter imei fills "ime".
     */
    @FormUrlEncoded
    @POST
    Call<OffLineNewsInfos> getOfflineNews(@Url String url,
                                          @Field("type") String type,
                                          @Field("num") String num,
                                          @Field("ime") String imei,
                                          @Field("apptypeid") String apptypeid,
                                          @Field("appver") String appver,
                                          @Field("position") String position,
                                          @Field("param") String param
    );

    /**
     * A GET whose reply is emitted as a String on each subscription.
     */
    @GET
    Observable<String> getPlainString(@Url String reqUrl);

    /**
     * Sends the device fields, then city and appver. The reply must convert to a List of
     * TitleInfo.
     */
    @FormUrlEncoded
    @POST
    Call<List<TitleInfo>> getTitleListByCity(@Url String url,
                                             @Field("ime") String ime,
                                             @Field("appqid") String appqid,
                                             @Field("apptypeid") String apptypeid,
                                             @Field("ver") String ver,
                                             @Field("os") String os,
                                             @Field("ttaccid") String ttaccid,
                                             @Field("AndroidId") String androidId,
                                             @Field("city") String city,
                                             @Field("appver") String appver);

    /**
     * The fields and their order match postSpecialArea exactly; only the result type, a List of
     * TitleInfo, differs.
     */
    @FormUrlEncoded
    @POST
    Observable<List<TitleInfo>> getTitleList(@Url String url,
                                            @Field("ime") String ime,
                                            @Field("appqid") String appqid,
                                            @Field("apptypeid") String apptypeid,
                                            @Field("appver") String appver,
                                            @Field("ver") String ver,
                                            @Field("os") String os,
                                            @Field("AndroidId") String androidId,
                                            @Field("ttaccid") String ttaccid,
                                            @Field("city") String city,
                                            @Field("position") String position);

    /**
     * channelId fills "categoryId" and channelCount fills "count". Then come the paging keys
     * startkey, newkey and pgnum, and the location fields citypos, sublocal and hispos.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationList(@Url String url,
                                               @Field("categoryId") String channelId,
                                               @Field("count") String channelCount,
                                               @Field("startkey") String startKey,
                                               @Field("newkey") String newKey,
                                               @Field("pgnum") String pageNum,
                                               @Field("param") String param,
                                               @Field("position") String position,
                                               @Field("iswifi") String iswifi,
                                               @Field("citypos") String citypos,
                                               @Field("sublocal") String sublocal,
                                               @Field("hispos") String hispos);

    /**
     * Uses a single cursor pair, stkey and lastcol, where the other searches use one pair per
     * kind. packageName fills "softtype".
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> getSearchInfo(@Url String reqUrl,
                                    @Field("softtype") String packageName,
                                    @Field("softname") String softname,
                                    @Field("os_type") String os_type,
                                    @Field("ime") String ime,
                                    @Field("ver") String ver,
                                    @Field("appqid") String appqid,
                                    @Field("AndroidId") String androidId,
                                    @Field("keywords") String keywords,
                                    @Field("stkey") String stkey,
                                    @Field("lastcol") String lastcol,
                                    @Field("splitwordsarr") String splitwordsarr,
                                    @Field("maintype") String maintype);

    /**
     * Sends the search fields iswifi, datatype, fenlei, searchwords and zilanwei, then the device
     * fields and position, and "to" last.
     */
    @FormUrlEncoded
    @POST
    Call<String> postSearchTo(@Url String reqUrl,
                              @Field("iswifi") String iswifi,
                              @Field("datatype") String datatype,
                              @Field("fenlei") String fenlei,
                              @Field("searchwords") String searchwords,
                              @Field("zilanwei") String zilanwei,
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
                              @Field("to") String to);

    /**
     * Sends the same first seventeen fields as postSearchTo, then url and intervaltime instead of
     * "to".
     */
    @FormUrlEncoded
    @POST
    Call<String> postSearchUrl(@Url String reqUrl,
                              @Field("iswifi") String iswifi,
                              @Field("datatype") String datatype,
                              @Field("fenlei") String fenlei,
                              @Field("searchwords") String searchwords,
                              @Field("zilanwei") String zilanwei,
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
                              @Field("url") String url,
                              @Field("intervaltime") String intervaltime);

    /**
     * Pages with colparam and num like getLiveHistory, but leaves out ttaccid and isanchor.
     */
    @FormUrlEncoded
    @POST
    Call<LiveHistoryInfo> postLiveHistoryList(@Url String reqUrl,
                                           @Field("colparam") String colparam,
                                           @Field("num") String num,
                                           @Field("key") String key,
                                           @Field("ime") String ime,
                                           @Field("position") String position,
                                           @Field("softtype") String softtype,
                                           @Field("softname") String softname,
                                           @Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid,
                                           @Field("ver") String ver,
                                           @Field("os") String os,
                                           @Field("appver") String appver,
                                           @Field("deviceid") String deviceid);

    /**
     * url1 fills the field "url" and position1 fills "position". paramjson and isfirstbrush are
     * the last two fields.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> postInformationPage(@Url String url,
                                                       @Field("pgtype") String pgType,
                                                       @Field("newstype") String newsType,
                                                       @Field("url") String url1,
                                                       @Field("pgnum") String pgNum,
                                                       @Field("param") String param,
                                                       @Field("position") String position1,
                                                       @Field("paramjson") String paramJson,
                                                       @Field("isfirstbrush") String isFirstBrush);
    /**
     * Sends the same field names as postNewsSearch with the device fields moved to the front. The
     * reply converts to InformationEntity instead of NewsSearchInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationByType(@Url String url,
                                                 @Field("softtype") String softtype,
                                                 @Field("softname") String softname,
                                                 @Field("os") String os,
                                                 @Field("ime") String ime,
                                                 @Field("ver") String ver,
                                                 @Field("appqid") String appqid,
                                                 @Field("deviceid") String deviceid,
                                                 @Field("ttaccid") String ttaccid,
                                                 @Field("keywords") String keywords,
                                                 @Field("stkey_zixun") String stkey_zixun,
                                                 @Field("lastcol_zixun") String lastcol_zixun,
                                                 @Field("stkey_video") String stkey_video,
                                                 @Field("lastcol_video") String lastcol_video,
                                                 @Field("splitwordsarr") String splitwordsarr,
                                                 @Field("maintype") String maintype,
                                                 @Field("searchway") String searchway,
                                                 @Field("pgnum") String pgnum,
                                                 @Field("iswifi") String iswifi,
                                                 @Field("apptypeid") String apptypeid,
                                                 @Field("position") String position,
                                                 @Field("appver") String appver);

    /**
     * Pages with type, startkey, newkey, pgnum and idx, then sends key and the device fields, and
     * ends with channellabel and the location fields.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationByChannel(@Url String url,
                                                    @Field("type") String type,
                                                    @Field("startkey") String startkey,
                                                    @Field("newkey") String newkey,
                                                    @Field("pgnum") String pgnum,
                                                    @Field("idx") String idx,
                                                    @Field("key") String key,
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
                                                    @Field("iswifi") String iswifi,
                                                    @Field("channellabel") String channellabel,
                                                    @Field("citypos") String citypos,
                                                    @Field("sublocal") String sublocal,
                                                    @Field("hispos") String hispos);


    /**
     * Matches getNewsPage without "urlid". pgsize and pagenum are ints written as decimal text.
     */
    @FormUrlEncoded
    @POST
    Observable<String> searchNews(@Url String url,
                                    @Field("accid") String accid,
                                    @Field("pgsize") int pgSize,
                                    @Field("pagenum") int pageNum,
                                    @Field("key") String key,
                                    @Field("ime") String imei,
                                    @Field("position") String position,
                                    @Field("softtype") String soft_type,
                                    @Field("softname") String soft_name,
                                    @Field("appqid") String app_qid,
                                    @Field("apptypeid") String apptypeid,
                                    @Field("ver") String version,
                                    @Field("os") String os,
                                    @Field("appver") String appver,
                                    @Field("deviceid") String deviceid);

    /**
     * Sends the same seventeen fields as the start of postSearchTo, with no "to" field. The reply
     * is emitted as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> searchInformation(@Url String url,
                                          @Field("iswifi") String iswifi,
                                          @Field("datatype") String datatype,
                                          @Field("fenlei") String fenlei,
                                          @Field("searchwords") String searchwords,
                                          @Field("zilanwei") String zilanwei,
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
                                          @Field("position") String position);

    /**
     * The field name "appTypeId" is camel case, unlike the "apptypeid" used elsewhere. The reply
     * is converted to ServiceListInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ServiceListInfo> getServiceList(@Url String reqUrl, @Field("appTypeId") String appTypeId);

    /**
     * Posts accid and parses MasterInfo.
     */
    @FormUrlEncoded
    @POST
    Call<MasterInfo> getMasterInfo(@Url String reqUrl, @Field("accid") String accid);

    /**
     * timeStamp is an int, so it is always sent as decimal text in "timeStamp". The field names
     * here are camel case.
     */
    @FormUrlEncoded
    @POST
    Observable<BlackInfo> getBlackInfo(@Url String url ,@Field("appTypeId") String apptypeid, @Field("timeStamp") int timeStamp);

    /**
     * Sends a multipart POST. The file Part carries its own name and content type, and "name" and
     * "sign" are added as further parts. Those String parts go through whatever request-body
     * converter the Retrofit instance has for String, which decides their content type.
     */
    @Multipart
    @POST
    Observable<String> uploadFile(@Url String url,
                                @Part MultipartBody.Part file,
                                @Part("name") String name,
                                @Part("sign") String accountId);

    /**
     * Sends plantform, oem, qid and version. The reply is converted to PollingConfigInfo.
     */
    @FormUrlEncoded
    @POST
    Call<PollingConfigInfo> postPollingConfig(@Url String url,
                     @Field("plantform") String plantform,
                     @Field("oem") String oem,
                     @Field("qid") String qid,
                     @Field("version") String version);

    /**
     * Sends accid, appkey, hostid, giftid, roomid, continuitynum, host_app_id, appid and sign.
     * postGiftTrade adds tradeno and price after these.
     */
    @FormUrlEncoded
    @POST
    Observable<SendGiftResponse> postGift(@Url String url,
                                    @Field("accid") String accid,
                                    @Field("appkey") String appkey,
                                    @Field("hostid") String hostid,
                                    @Field("giftid") String giftid,
                                    @Field("roomid") String roomid,
                                    @Field("continuitynum") String continuitynum,
                                    @Field("host_app_id") String host_app_id,
                                    @Field("appid") String appid,
                                    @Field("sign") String sign);

    /**
     * Sends othertype, otherid and accid. The reply is converted to VerifyThirdAccountInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<VerifyThirdAccountInfo> postVerifyThird(@Url String url, @Field("othertype") String othertype,
                                                        @Field("otherid") String otherid, @Field("accid") String accid);

    /**
     * Sends the device fields, then position, appver and iswifi. The reply is converted to
     * ChannelCarLiveBean.
     */
    @FormUrlEncoded
    @POST
    Call<ChannelCarLiveBean> getChannelCarLiveData(@Url String url,
                                                  @Field("softtype") String softtype,
                                                  @Field("softname") String softname,
                                                  @Field("ime") String ime,
                                                  @Field("appqid") String appqid,
                                                  @Field("apptypeid") String apptypeid ,
                                                  @Field("ttaccid") String ttaccid,
                                                  @Field("ver") String ver,
                                                  @Field("os") String os,
                                                  @Field("deviceid") String deviceid,
                                                  @Field("position") String position,
                                                  @Field("appver") String appver,
                                                  @Field("iswifi") String iswifi);

    /**
     * The extra Content-Type header names the same media type that form encoding already uses. The
     * parameter pkg fills "softtype", and loginname comes last.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    Call<PushNewsListBean> getPushNewsList(@Url String reqUrl, @Field("softtype") String pkg,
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
                                     @Field("loginname") String loginname);

    /**
     * contentUrl fills the field "url" after type. num and the location fields citypos, sublocal
     * and hispos are also sent.
     */
    @FormUrlEncoded
    @POST
    Call<ImageNewsBean> postImageNews(@Url String reqUrl, @Field("type") String type,
                                        @Field("url") String contentUrl,
                                        @Field("num") String num,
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
                                        @Field("citypos") String citypos,
                                        @Field("sublocal") String sublocal,
                                        @Field("hispos") String hispos);

    /**
     * time is added as an encoded query parameter. A null time leaves the URL unchanged.
     */
    @GET
    Call<NewsTopicInfos> getNewsTopics(@Url String reqUrl,@Query("time") String time);

    /**
     * Sends type and param. The reply is converted to HotNewsInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<HotNewsInfo> postHotNews(@Url String reqUrl, @Field("type") String type, @Field("param") String param);


    /**
     * Sends ttaccid first, then the device fields, position and iswifi. getHotKeyword fetches the
     * same type with a plain GET.
     */
    @FormUrlEncoded
    @POST
    Call<HotKeyword> postHotKeyword(@Url String reqUrl,
                                    @Field("ttaccid") String ttaccid,
                                    @Field("softtype") String softtype,
                                    @Field("softname") String softname,
                                    @Field("ime") String ime,
                                    @Field("appqid") String appqid,
                                    @Field("apptypeid") String apptypeid,
                                    @Field("ver") String ver,
                                    @Field("os") String os,
                                    @Field("appver") String appver,
                                    @Field("deviceid") String deviceid,
                                    @Field("position") String position,
                                    @Field("iswifi") String iswifi);

    /**
     * Starts with the same fields as postShare minus uid, ishot, ispush, idpage and idx, and adds
     * imei. The parameter recommendType fills "srcurl", and url1 fills "url".
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postUrlDetails(@Url String url,
                               @Field("imei") String imei,
                               @Field("qid") String qid,
                               @Field("softname") String softname,
                               @Field("softid") String softid,
                               @Field("softver") String softver,
                               @Field("os") String os,
                               @Field("ver") String ver,
                               @Field("deviceid") String deviceid,
                               @Field("appver") String appver,
                               @Field("ttaccid") String ttaccid,
                               @Field("apptypeid") String apptypeid,
                               @Field("position") String position,
                               @Field("srcurl") String recommendType,
                               @Field("url") String url1,
                               @Field("code") String code,
                               @Field("details") String details);

    /**
     * Posts accid and parses DivideRewardsEntity.
     */
    @FormUrlEncoded
    @POST
    Call<DivideRewardsEntity> postDivideRewards(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Posts accid and parses SignEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SignEntity> postSignAccid(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Sends get_bonus_accid, act_accid and type, and returns the raw reply.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postGetBonus(@Url String reqUrl,
                               @Field("get_bonus_accid") String getBonusAccId,
                               @Field("act_accid") String actAccId,
                               @Field("type") String type);

    /**
     * A plain GET that returns the raw body.
     */
    @GET
    Call<ResponseBody> queryPlain(@Url String reqUrl);

    /**
     * A GET whose reply converts to ContactResponseInfo. Any account details must be encoded in
     * reqUrl.
     */
    @GET
    Call<ContactResponseInfo> getContacts(@Url String reqUrl);

    /**
     * Sends mobiles and names as single text fields, with names64 as a second copy of the names at
     * the end. The caller builds all three values.
     */
    @FormUrlEncoded
    @POST
    Call<ContactResponseInfo> postContacts(@Url String url,
                            @Field("accid") String accid,
                            @Field("mobiles") String mobiles,
                            @Field("names") String names,
                            @Field("key") String key,
                            @Field("ime") String ime,
                            @Field("position") String position,
                            @Field("softtype") String softtype,
                            @Field("softname") String softname,
                            @Field("appqid") String appqid,
                            @Field("apptypeid") String apptypeid,
                            @Field("ver") String ver,
                            @Field("os") String os,
                            @Field("appver") String appver,
                            @Field("deviceid") String deviceid,
                            @Field("names64") String names64);

    /**
     * url1 fills "url". The ad's page position adpgnum and adidx come before adtitle, adurl and
     * param.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> postAdReport(@Url String url, @Field("pgtype") String pgtype,
                                   @Field("newstype") String newstype,
                                   @Field("url") String url1,
                                   @Field("position") String position,
                                   @Field("adpgnum") String adpgnum,
                                   @Field("adidx") String adidx,
                                   @Field("adtitle") String adtitle,
                                   @Field("adurl") String adurl,
                                   @Field("param") String param);

    /**
     * Pages with colparam and num after ttaccid. The reply is converted to LiveRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> postLiveRoomList(@Url String reqUrl,@Field("ttaccid") String ttaccid,
                               @Field("colparam") String colparam,
                               @Field("num") String num,
                               @Field("key") String key,
                               @Field("ime") String ime,
                               @Field("position") String position,
                               @Field("softtype") String softtype,
                               @Field("softname") String softname,
                               @Field("appqid") String appqid,
                               @Field("apptypeid") String apptypeid,
                               @Field("ver") String ver,
                               @Field("os") String os,
                               @Field("appver") String appver,
                               @Field("deviceid") String deviceid);

    /**
     * Sends rowkey and num before the device fields. postNewChatMessages has the same fields
     * without num and with rowkey placed after deviceid.
     */
    @FormUrlEncoded
    @POST
    Call<GetNewChatMessageResponse> postChatHistory(@Url String reqUrl,
                                               @Field("rowkey") String rowkey,
                                               @Field("num") String num,
                                               @Field("ttaccid") String ttaccid,
                                           @Field("softtype") String softtype,
                                           @Field("softname") String softname,
                                           @Field("ime") String ime,
                                           @Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid,
                                           @Field("ver") String ver,
                                           @Field("os") String os,
                                           @Field("appver") String appver,
                                           @Field("deviceid") String deviceid,
                                           @Field("position") String position,
                                                   @Field("browser_type") String browser_type,
                                                   @Field("nickname") String nickname,
                                                   @Field("phoneModel") String phonemodel);

    /**
     * Sends accid and pg. postCommentOrZanList builds an identical request.
     */
    @FormUrlEncoded
    @POST
    Call<CommentOrZanInfo> postCommentOrZan(@Url String reqUrl,@Field("accid") String accid,
                                            @Field("pg") String pg);

    /**
     * The parameter origin fills the field "type", followed by key, position and the device
     * fields.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBackErrorInfo> postFeedbackType(@Url String reqUrl,
                                                  @Field("type") String origin,
                                                  @Field("key") String key,
                                                  @Field("position") String position,
                                                  @Field("softtype") String softtype,
                                           @Field("softname") String softname,
                                           @Field("ime") String ime,
                                           @Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid,
                                           @Field("ver") String ver,
                                           @Field("os") String os,
                                           @Field("ttaccid") String ttaccid,
                                           @Field("appver") String appver,
                                           @Field("deviceid") String deviceid);

    /**
     * The item goes as one "newsjson" text field after key. The device fields, position and iswifi
     * follow.
     */
    @FormUrlEncoded
    @POST
    Call<AddFavoriteResult> postAddFavorite(@Url String reqUrl,
                                            @Field("key") String key,
                                            @Field("newsjson") String newsjson,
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
     * The parameter packagename fills "softname", and posiotin fills "position". type and content
     * are the last two fields.
     */
    @FormUrlEncoded
    @POST
    Observable<UploadInterestResponse> postUploadInterest(@Url String reqUrl,  @Field("ime") String ime,
                                                           @Field("appqid") String appqid,
                                                           @Field("softname") String packagename,
                                                           @Field("softtype") String softtype,
                                                           @Field("os") String os,
                                                           @Field("ver") String ver,
                                                           @Field("deviceid") String deviceid,
                                                           @Field("appver") String appversion,
                                                           @Field("ttaccid") String ttaccid,
                                                           @Field("apptypeid") String apptypeid,
                                                           @Field("position") String posiotin,
                                                           @Field("type") String type,
                                                           @Field("content") String content);

    /**
     * Sends plantform, oem, version and qid. The parameter platform fills "plantform".
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllInterestResponse> getAllInterestList(@Url String reqUrl,
                                                           @Field("plantform") String platform,
                                                           @Field("oem") String oem,
                                                           @Field("version") String version,
                                                           @Field("qid") String qid);

    /**
     * Removes the items of "newsjson" (as postAddFavorite sends them) from the account's
     * favourites.
     */
    @FormUrlEncoded
    @POST
    Call<AddFavoriteResult> postDeleteFavorite(@Url String reqUrl,
                                               @Field("key") String key,
                                               @Field("newsjson") String newsjson,
                                               @Field("ttaccid") String ttaccid);

    /**
     * Pages with num, column and type after key, then the device fields, position and iswifi. The
     * reply converts to FavoriteResult.
     */
    @FormUrlEncoded
    @POST
    Observable<FavoriteResult> postFavorite(@Url String reqUrl,
                                            @Field("key") String key,
                                            @Field("num") String num,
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

    /**
     * Sends accid and key, then the device fields and position.
     */
    @FormUrlEncoded
    @POST
    Observable<GetWakeUpFlagResponse> postWakeUpFlag(@Url String reqUrl,
                                               @Field("accid") String accid,
                                               @Field("key") String key,
                                               @Field("softtype") String softtype,
                                               @Field("softname") String softname,
                                               @Field("ime") String ime,
                                               @Field("appqid") String appqid,
                                               @Field("apptypeid") String apptypeid,
                                               @Field("ver") String ver,
                                               @Field("os") String os,
                                               @Field("appver") String appver,
                                               @Field("deviceid") String deviceid,
                                               @Field("position") String position);

    /**
     * A GET with no parameters whose reply converts to WakeUpFriendsConfigResponse.
     */
    @GET
    Observable<WakeUpFriendsConfigResponse> getWakeUpFriendsConfig(@Url String reqUrl);

    /**
     * Fields are filled by position. type goes to "categoryId", key to "startkey", param to "key"
     * and params to "ver", so the Java names do not name the fields they fill.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getInformationByKeywords(@Url String reqUrl, @Field("categoryId") String type,
                                                            @Field("startkey") String key,
                                                            @Field("newkey") String newkey,
                                                            @Field("pgnum") String pgnum,
                                                            @Field("idx") String idx,
                                                            @Field("key") String param,
                                                            @Field("position") String position,
                                                            @Field("softtype") String softtype,
                                                            @Field("softname") String softname,
                                                            @Field("ime") String ime,
                                                            @Field("appqid") String appqid,
                                                            @Field("apptypeid") String apptypeid,
                                                            @Field("ver") String params,
                                                            @Field("os") String os,
                                                            @Field("ttaccid") String ttaccid,
                                                            @Field("appver") String appver,
                                                            @Field("deviceid") String deviceid,
                                                            @Field("citypos") String citypos,
                                                            @Field("sublocal") String sublocal,
                                                            @Field("hispos") String hispos);

    /**
     * Sends mobile, type and sign, and returns the raw reply.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMobileType(@Url String reqUrl,
                            @Field("mobile") String mobile,
                            @Field("type") String type,
                            @Field("sign") String sign);

    /**
     * A plain GET that returns the raw body.
     */
    @GET
    Call<ResponseBody> readPlain(@Url String
                               reqUrl);

    /**
     * The Observable emits a raw ResponseBody, so the subscriber must read and close it. Sends
     * accid and nums.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postNums(@Url String reqUrl,
                                   @Field("accid") String accid,
                                   @Field("nums") String nums);

    /**
     * Pages with type and start after accid and key, then the device fields. The reply converts to
     * GetDFHTitleDetailResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<GetDFHTitleDetailResponse> postDfhTitleDetail(@Url String reqUrl,@Field("accid") String accid,
                                         @Field("key") String key,
                                         @Field("type") String type,
                                         @Field("start") String start,
                                         @Field("ime") String ime,
                                         @Field("position") String position,
                                         @Field("softtype") String softtype,
                                         @Field("softname") String softname,
                                         @Field("appqid") String appqid,
                                         @Field("apptypeid") String apptypeid,
                                         @Field("ver") String ver,
                                         @Field("os") String os,
                                         @Field("appver") String appver,
                                         @Field("deviceid") String deviceid);

    /**
     * The lower-case field "androidid" differs from the "AndroidId" used elsewhere. platform and
     * mid follow ime.
     */
    @FormUrlEncoded
    @POST
    Observable<HuaWeiPushLogModel> postPushLog(@Url String reqUrl, @Field("ime") String ime,
                                                @Field("platform") String platform,
                                                @Field("mid") String mid,
                                                @Field("softtype") String softtype,
                                                @Field("softname") String softname,
                                                @Field("appqid") String appqid,
                                                @Field("apptypeid") String apptypeid,
                                                @Field("ver") String ver,
                                                @Field("os") String os,
                                                @Field("ttaccid") String ttaccid,
                                                @Field("appver") String appver,
                                                @Field("androidid") String androidid);

    /**
     * A GET whose reply is emitted as a String on each subscription.
     */
    @GET
    Observable<String> fetchPlainString(@Url String reqUrl);

    /**
     * Same shape as fetchPlainString: a GET with its reply emitted as a String.
     */
    @GET
    Observable<String> loadPlainString(@Url String reqUrl);

    /**
     * Sends dfhid, accid, key and zdflag, then the device fields and position.
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postEastMarkSub(@Url String reqUrl,@Field("dfhid") String dfhid,
                                        @Field("accid") String accid,
                                        @Field("key") String key,
                                        @Field("zdflag") String zdflag,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("ime") String ime,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid,
                                        @Field("position") String position);

    /**
     * Sends the same fields as postEastMarkSub without dfhid and zdflag.
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postEastMarkSubList(@Url String reqUrl,@Field("accid") String accid,
                                            @Field("key") String key,
                                            @Field("softtype") String softtype,
                                            @Field("softname") String softname,
                                            @Field("ime") String ime,
                                            @Field("appqid") String appqid,
                                            @Field("apptypeid") String apptypeid,
                                            @Field("ver") String ver,
                                            @Field("os") String os,
                                            @Field("appver") String appver,
                                            @Field("deviceid") String deviceid,
                                            @Field("position") String position);

    /**
     * Sends nickname after accid, then key, the device fields and position.
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postNicknameEastMark(@Url String reqUrl,@Field("accid") String accid,
                                                @Field("nickname") String nickname,
                                                @Field("key") String key,
                                                @Field("softtype") String softtype,
                                                @Field("softname") String softname,
                                                @Field("ime") String ime,
                                                @Field("appqid") String appqid,
                                                @Field("apptypeid") String apptypeid,
                                                @Field("ver") String ver,
                                                @Field("os") String os,
                                                @Field("appver") String appver,
                                                @Field("deviceid") String deviceid,
                                                @Field("position") String position);

    /**
     * The parameter zdflag fills the field "name". Paging uses start and size.
     */
    @FormUrlEncoded
    @POST
    Observable<DongFangHaoSearchInfo> postDfhSearch(@Url String reqUrl,@Field("name") String zdflag,
                                        @Field("accid") String accid,
                                        @Field("key") String key,
                                        @Field("start") String start,
                                        @Field("size") String size,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid);

    /**
     * Sends accid and key, then the device fields. postDfhSubscribed sends the same fields in the
     * same order.
     */
    @FormUrlEncoded
    @POST
    Observable<DongFangHaoSearchInfo> postDfhAccountSearch(@Url String reqUrl,@Field("accid") String accid,
                                                     @Field("key") String key,
                                                     @Field("ime") String ime,
                                                     @Field("position") String position,
                                                     @Field("softtype") String softtype,
                                                     @Field("softname") String softname,
                                                     @Field("appqid") String appqid,
                                                     @Field("apptypeid") String apptypeid,
                                                     @Field("ver") String ver,
                                                     @Field("os") String os,
                                                     @Field("appver") String appver,
                                                     @Field("deviceid") String deviceid);

    /**
     * Its fields and their order match postKeyUid exactly, including the position-based mapping.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postKeyUidRecord(@Url String reqUrl, @Field("key") String key,
                                  @Field("accid") String accid,
                                  @Field("Uid") String Uid,
                                  @Field("AndroidId") String order,
                                  @Field("Appqid") String Appqid,
                                  @Field("Softname") String Softname,
                                  @Field("SoftID") String Softname1,
                                  @Field("SoftVer") String Softname2,
                                  @Field("os") String appver,
                                  @Field("os_version") String Uid1,
                                  @Field("Device") String AndroidId,
                                  @Field("appver") String appFlag,
                                  @Field("apptypeid") String appName);

    /**
     * The first field is "ttaccid" where most methods send "accid". dfhid and authorname follow.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDfhAuthor(@Url String reqUrl,@Field("ttaccid") String ttaccid,
                                     @Field("dfhid") String dfhid,
                                     @Field("authorname") String authorname,
                                     @Field("key") String key,
                                     @Field("ime") String ime,
                                     @Field("position") String position,
                                     @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid,
                                     @Field("apptypeid") String apptypeid,
                                     @Field("ver") String ver,
                                     @Field("os") String os,
                                     @Field("appver") String appver,
                                     @Field("deviceid") String deviceid);

    /**
     * Sends accid, dfhid and dyflag, then key and the device fields. The reply is read as a
     * String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDfhFlag(@Url String reqUrl,@Field("accid") String accid,
                                      @Field("dfhid") String dfhid,
                                      @Field("dyflag") String dyflag,
                                      @Field("key") String key,
                                      @Field("ime") String ime,
                                      @Field("position") String position,
                                      @Field("softtype") String softtype,
                                      @Field("softname") String softname,
                                      @Field("appqid") String appqid,
                                      @Field("apptypeid") String apptypeid,
                                      @Field("ver") String ver,
                                      @Field("os") String os,
                                      @Field("appver") String appver,
                                      @Field("deviceid") String deviceid);

    /**
     * A DongFangHao account's profile (EastMarkCentreInfo), with whether accid subscribes to it.
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkCentreInfo> postDfhUser(@Url String reqUrl, @Field("accid") String accid,
                                               @Field("dfhid") String dfhid,
                                               @Field("key") String key,
                                               @Field("ime") String ime,
                                               @Field("softtype") String softtype,
                                               @Field("softname") String softname,
                                               @Field("appqid") String appqid,
                                               @Field("apptypeid") String apptypeid,
                                               @Field("ver") String ver,
                                               @Field("os") String os,
                                               @Field("appver") String appver,
                                               @Field("deviceid") String deviceid);

    /**
     * A page of a DongFangHao account's news after the cursor startkey ("" for the first page).
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkNewsInfo> postDfhNews(@Url String reqUrl, @Field("dfhid") String dfhid,
                                             @Field("startkey") String startkey,
                                             @Field("pagesize") String pagesize,
                                             @Field("key") String key,
                                             @Field("ime") String ime,
                                             @Field("softtype") String softtype,
                                             @Field("softname") String softname,
                                             @Field("appqid") String appqid,
                                             @Field("apptypeid") String apptypeid,
                                             @Field("ver") String ver,
                                             @Field("os") String os,
                                             @Field("appver") String appver,
                                             @Field("deviceid") String deviceid);

    /**
     * Has exactly the same fields and order as postDfhAccountSearch.
     */
    @FormUrlEncoded
    @POST
    Observable<DongFangHaoSearchInfo> postDfhSubscribed(@Url String reqUrl,@Field("accid") String accid,
                                        @Field("key") String key,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid);

    /**
     * Fields are filled by position. ttaccid fills "accid", dfhid "hxaccid", authorname "hxflag",
     * key "nickname", ime "key", position "softtype", softtype "softname", softname "ime" and
     * position1 "position".
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postHxFriend(@Url String reqUrl,@Field("accid") String ttaccid,
                                        @Field("hxaccid") String dfhid,
                                        @Field("hxflag") String authorname,
                                        @Field("nickname") String key,
                                        @Field("key") String ime,
                                        @Field("softtype") String position,
                                        @Field("softname") String softtype,
                                        @Field("ime") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid,
                                        @Field("position") String position1);

    /**
     * Sends accid, hxaccid and ishxfriend, then the device fields with position last.
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postHxFriendStatus(@Url String reqUrl,@Field("accid") String accid,
                                          @Field("hxaccid") String hxaccid,
                                          @Field("ishxfriend") String ishxfriend,
                                          @Field("ime") String ime,
                                          @Field("appqid") String appqid,
                                          @Field("deviceid") String deviceid,
                                          @Field("apptypeid") String apptypeid,
                                          @Field("ver") String ver,
                                          @Field("softname") String softname,
                                          @Field("softtype") String softtype,
                                          @Field("os") String os,
                                          @Field("position") String position);

    /**
     * Fields are filled by position like postHxFriend. dfhid fills "pushaccid", authorname
     * "pushts", key "pushurl", ime "key", position "softtype", softtype "softname", softname "ime"
     * and position1 "position".
     */
    @FormUrlEncoded
    @POST
    Observable<EastMarkSub> postPushEastMark(@Url String reqUrl,@Field("accid") String ttaccid,
                                        @Field("pushaccid") String dfhid,
                                        @Field("pushts") String authorname,
                                        @Field("pushurl") String key,
                                        @Field("key") String ime,
                                        @Field("softtype") String position,
                                        @Field("softname") String softtype,
                                        @Field("ime") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("deviceid") String deviceid,
                                        @Field("position") String position1);

    /**
     * Sends mobile_num, sms_code and password. The reply is converted to ResetPwdInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<ResetPwdInfo> postResetPwd(@Url String url,
            @Field("mobile_num") String mobileNum,
            @Field("sms_code") String smsCode,
            @Field("password") String pwd);

    /**
     * The same map rules as postFieldMap apply, and the raw body is returned.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendFieldMap(@Url String url, @FieldMap Map<String, String> data);

    /**
     * Builds the same request as sendFieldMap and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> submitFieldMap(@Url String url, @FieldMap Map<String, String> data);

    /**
     * packageName fills "softtype". Both srcurl and url are sent, as the last two fields.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> postSrcUrlInfo(@Url String reqUrl,
                                                  @Field("imei") String imei,
                                                  @Field("qid") String qid,
                                                  @Field("softname") String softname,
                                                  @Field("softid") String softid,
                                                  @Field("softver") String softver,
                                                  @Field("os") String os,
                                                  @Field("ver") String ver,
                                                  @Field("deviceid") String deviceid,
                                                  @Field("appver") String appver,
                                                  @Field("ttaccid") String ttaccid,
                                                  @Field("typeid") String typeid,
                                                  @Field("softtype") String packageName,
                                                  @Field("position") String position,
                                                  @Field("srcurl") String srcurl,
                                                  @Field("url") String url);

    /**
     * Sends mobile_num only. The subscriber must close the emitted ResponseBody.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postMobileNum(@Url String url, @Field("mobile_num") String mobileNum);

    /**
     * The POST has no fields, so Retrofit sends an empty request body. The reply is converted to
     * SignEntity.
     */
    @POST
    Observable<SignEntity> postSign(@Url String reqUrl);

    /**
     * The argument params fills the field "param". The reply must convert to a List of TitleInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<List<TitleInfo>> getTitles(@Url String reqUrl, @Field("param") String params);

    /**
     * The task centre's guide popup and task list (TaskCenterDataManager), with the fields its
     * arguments are: user id, device id, app version, channel, platform, OS version, model.
     */
    @FormUrlEncoded
    @POST
    Call<TaskCenterGuidePopBean> getTaskCenterGuidePop(@Url String reqUrl,
                                                       @Field("accid") String accid,
                                                       @Field("imei") String imei,
                                                       @Field("version") String version,
                                                       @Field("qid") String qid,
                                                       @Field("plantform") String plantform,
                                                       @Field("os_version") String osVersion,
                                                       @Field("machine") String machine);

    /**
     * Sends the same fields as getTaskCenterGuidePop, with os_version and no oem, but parses
     * TaskCenterRevisionBean.
     */
    @FormUrlEncoded
    @POST
    Observable<TaskCenterRevisionBean> getTaskCenterRevision(@Url String reqUrl,
                                                             @Field("accid") String accid,
                                                             @Field("imei") String imei,
                                                             @Field("version") String version,
                                                             @Field("qid") String qid,
                                                             @Field("plantform") String plantform,
                                                             @Field("os_version") String osVersion,
                                                             @Field("machine") String machine);

    /**
     * Sends the fields of getGuidePop, including oem, and parses TaskCenterRevisionBean.
     */
    @FormUrlEncoded
    @POST
    Observable<TaskCenterRevisionBean> postTaskRevision(@Url String reqUrl,
                                                         @Field("accid") String accid,
                                                         @Field("qid") String qid,
                                                         @Field("oem") String oem,
                                                         @Field("version") String version,
                                                         @Field("plantform") String plantform,
                                                         @Field("imei") String imei,
                                                         @Field("machine") String machine);

    /**
     * Sends the fields of postGift, then tradeno and price.
     */
    @FormUrlEncoded
    @POST
    Observable<SendGiftResponse> postGiftTrade(@Url String url,
                                                @Field("accid") String accid,
                                                @Field("appkey") String appkey,
                                                @Field("hostid") String hostid,
                                                @Field("giftid") String giftid,
                                                @Field("roomid") String roomid,
                                                @Field("continuitynum") String continuitynum,
                                                @Field("host_app_id") String host_app_id,
                                                @Field("appid") String appid,
                                                @Field("sign") String sign,
                                                @Field("tradeno") String tradeno,
                                                @Field("price") String price);

    /**
     * A GET whose reply is emitted as a String.
     */
    @GET
    Observable<String> requestPlainString(@Url String reqUrl);

    /**
     * Pages with pgnum and pgsize after ttaccid, then the device fields, position and iswifi.
     */
    @FormUrlEncoded
    @POST
    Observable<HotNewsInfo> postHotNewsPage(@Url String url, @Field("ttaccid") String ttaccid,
                                          @Field("pgnum") String pgnum,
                                          @Field("pgsize") String pageSize,
                                          @Field("ime") String ime,
                                          @Field("appqid") String appqid,
                                          @Field("softname") String softname,
                                          @Field("softtype") String softtype,
                                          @Field("ver") String ver,
                                          @Field("os") String os,
                                          @Field("deviceid") String deviceid,
                                          @Field("apptypeid") String apptypeid,
                                          @Field("position") String position,
                                          @Field("iswifi") String iswifi);

    /**
     * Posts accid and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAccidForString(@Url String reqUrl,@Field("accid") String accid);

    /**
     * Sends appver, qid, oem and plantform. The reply is converted to ActivityEntity1.
     */
    @FormUrlEncoded
    @POST
    Observable<ActivityEntity1> postActivityEntity(@Url String reqUrl,
                                            @Field("appver") String appver,
                                            @Field("qid") String qid,
                                            @Field("oem") String oem,
                                            @Field("plantform") String plantform);

    /**
     * Sends the device fields, browser and pixel, then the ad slot ggidx, dfhid, ggid, newstype,
     * newsurl and ggurl.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAdInfo(@Url String reqUrl,
                           @Field("platform") String platform,
                           @Field("softtype") String softtype,
                           @Field("softname") String softname,
                           @Field("qid") String qid,
                           @Field("uid") String uid,
                           @Field("ime") String ime,
                           @Field("os") String os,
                           @Field("browser") String browser,
                           @Field("pixel") String pixel,
                           @Field("appqid") String appqid,
                           @Field("apptypeid") String apptypeid,
                           @Field("ver") String ver,
                           @Field("ttaccid") String ttaccid,
                           @Field("appver") String appver,
                           @Field("deviceid") String deviceid,
                           @Field("position") String position,
                           @Field("iswifi") String iswifi,
                           @Field("ggidx") String ggidx,
                           @Field("dfhid") String dfhid,
                           @Field("ggid") String ggid,
                           @Field("newstype") String newstype,
                           @Field("newsurl") String newsurl,
                           @Field("ggurl") String ggurl);

    /**
     * Each map entry is added to the URL as an encoded query parameter. A null map, key or value
     * throws IllegalArgumentException, and an empty map leaves reqUrl unchanged.
     */
    @GET
    Observable<String> getWithQueryMap(@Url String reqUrl, @QueryMap Map<String, String> query);

    /**
     * Sends title between appver and deviceid, which sets it apart from the fields of
     * postLiveAccount. The reply is converted to AnchorRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<AnchorRoomInfo> postAnchorRoom(@Url String reqUrl,
                                        @Field("ttaccid") String ttaccid,
                                        @Field("key") String key,
                                        @Field("ime") String ime,
                                        @Field("position") String position,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("appqid") String appqid,
                                        @Field("apptypeid") String apptypeid,
                                        @Field("ver") String ver,
                                        @Field("os") String os,
                                        @Field("appver") String appver,
                                        @Field("title") String title,
                                        @Field("deviceid") String deviceid);

    /**
     * Matches searchNews with an extra leading ttaccid. pgsize and pagenum are ints written as
     * text.
     */
    @FormUrlEncoded
    @POST
    Observable<String> searchNewsWithTtaccid(@Url String url,
                                      @Field("ttaccid") String ttaccid,
                                      @Field("accid") String accid,
                                      @Field("pgsize") int pgSize,
                                      @Field("pagenum") int pageNum,
                                      @Field("key") String key,
                                      @Field("ime") String imei,
                                      @Field("position") String position,
                                      @Field("softtype") String softtype,
                                      @Field("softname") String softname,
                                      @Field("appqid") String appqid,
                                      @Field("apptypeid") String apptypeid,
                                      @Field("ver") String version,
                                      @Field("os") String os,
                                      @Field("appver") String appver,
                                      @Field("deviceid") String deviceid);

    /**
     * Sends plantform, oem, qid, version and region, and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postRegionConfig(@Url String reqUrl,
                                 @Field("plantform") String plantform,
                                 @Field("oem") String oem,
                                 @Field("qid") String qid,
                                 @Field("version") String version,
                                 @Field("region") String region);

    /**
     * Has the same fields as postLiveAuthority but returns the raw body, which the caller must
     * close.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLiveAccount(@Url String reqUrl,
                             @Field("ttaccid") String ttaccid,
                             @Field("key") String key,
                             @Field("ime") String ime,
                             @Field("position") String position,
                             @Field("softtype") String softtype,
                             @Field("softname") String softname,
                             @Field("appqid") String appqid,
                             @Field("apptypeid") String apptypeid,
                             @Field("ver") String ver,
                             @Field("os") String os,
                             @Field("appver") String appver,
                             @Field("deviceid") String deviceid);

    /**
     * Sends the fields of postPasswordLogin with login_token in place of password.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginResponseInfo> postTokenLogin(@Url String reqUrl,
                                          @Field("mobile_num") String mobileNum,
                                          @Field("login_token") String loginToken,
                                          @Field("imei") String imei,
                                          @Field("idfa") String idfa,
                                          @Field("qid") String qid,
                                          @Field("softname") String softName,
                                          @Field("softid") String softId,
                                          @Field("softver") String softVer,
                                          @Field("os") String os,
                                          @Field("os_version") String osVersion,
                                          @Field("device") String device);

    /**
     * Sends only the video cursor pair, stkey_video and lastcol_video, then the device fields,
     * searchway and pgnum.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo> postVideoSearch(@Url String reqUrl,
                                        @Field("keywords") String keywords,
                                        @Field("stkey_video") String stkeyVideo,
                                        @Field("lastcol_video") String lastcolVideo,
                                        @Field("splitwordsarr") String splitwordsarr,
                                        @Field("maintype") String maintype,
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
                                        @Field("iswifi") String iswifi,
                                        @Field("searchway") String searchway,
                                        @Field("pgnum") String pgnum);

    /**
     * The field names are "IME" in upper case, "accout" and "appKey", written as they stand.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postAccountAppKey(@Url String reqUrl,
                                         @Field("IME") String ime,
                                         @Field("accout") String account,
                                         @Field("appKey") String appKey);

    /**
     * Sends reqwords and param, and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postRequestWords(@Url String reqUrl, @Field("reqwords") String reqwords,
                                 @Field("param") String param);

    /**
     * Parses the same type as getYunkongConfig but sends version, oem, qid and machine.
     */
    @FormUrlEncoded
    @POST
    Observable<BaiduYunkongConfigResponse> postBaiduYunkongConfig(@Url String reqUrl,
                                                           @Field("version") String version,
                                                           @Field("oem") String oem,
                                                           @Field("qid") String qid,
                                                           @Field("machine") String machine);

    /**
     * Sends key, then the device fields. The reply converts to GetAllDFHTitleResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllDFHTitleResponse> postAllDfhTitles(@Url String reqUrl,
                                                 @Field("key") String key,
                                                 @Field("ime") String ime,
                                                 @Field("position") String position,
                                                 @Field("softtype") String softtype,
                                                 @Field("softname") String softname,
                                                 @Field("appqid") String appqid,
                                                 @Field("apptypeid") String apptypeid,
                                                 @Field("ver") String ver,
                                                 @Field("os") String os,
                                                 @Field("appver") String appver,
                                                 @Field("deviceid") String deviceid);

    /**
     * Sends a date range, startdate and enddate, paged with "pagenum" and pagesize.
     * postDateRangeByPage sends "page" instead of "pagenum".
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDateRangeByPageNum(@Url String reqUrl,
                                       @Field("key") String key,
                                       @Field("accid") String accid,
                                       @Field("startdate") String startdate,
                                       @Field("enddate") String enddate,
                                       @Field("pagenum") String pagenum,
                                       @Field("pagesize") String pagesize,
                                       @Field("Uid") String uid,
                                       @Field("AndroidId") String androidId,
                                       @Field("Appqid") String appqid,
                                       @Field("Softname") String softname,
                                       @Field("SoftID") String softid,
                                       @Field("SoftVer") String softver,
                                       @Field("os") String os,
                                       @Field("os_version") String osVersion,
                                       @Field("Device") String device,
                                       @Field("appver") String appver,
                                       @Field("apptypeid") String apptypeid);

    /**
     * Sends slotid, advid and currentcache with the page's pgnum and idx, then type, adsource and
     * position. uploadAdOvertime parses the same type from a different field set.
     */
    @FormUrlEncoded
    @POST
    Observable<UploadADOvertimeResponce> postAdOvertime(@Url String reqUrl,
                                                 @Field("qid") String qid,
                                                 @Field("slotid") String slotid,
                                                 @Field("advid") String advid,
                                                 @Field("imei") String imei,
                                                 @Field("deviceid") String deviceid,
                                                 @Field("mac") String mac,
                                                 @Field("os") String os,
                                                 @Field("ver") String ver,
                                                 @Field("appver") String appver,
                                                 @Field("typeid") String typeid,
                                                 @Field("softtype") String softtype,
                                                 @Field("softname") String softname,
                                                 @Field("ttaccid") String ttaccid,
                                                 @Field("pgnum") String pgnum,
                                                 @Field("idx") String idx,
                                                 @Field("currentcache") String currentcache,
                                                 @Field("type") String type,
                                                 @Field("adsource") String adsource,
                                                 @Field("position") String position);

    /**
     * Posts accid and parses GetBonusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<GetBonusEntity> postBonusEntity(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Has the same fields as postDateRangeByPageNum, except the page number goes in "page".
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDateRangeByPage(@Url String reqUrl,
                                    @Field("key") String key,
                                    @Field("accid") String accid,
                                    @Field("startdate") String startdate,
                                    @Field("enddate") String enddate,
                                    @Field("page") String page,
                                    @Field("pagesize") String pagesize,
                                    @Field("Uid") String uid,
                                    @Field("AndroidId") String androidId,
                                    @Field("Appqid") String appqid,
                                    @Field("Softname") String softname,
                                    @Field("SoftID") String softid,
                                    @Field("SoftVer") String softver,
                                    @Field("os") String os,
                                    @Field("os_version") String osVersion,
                                    @Field("Device") String device,
                                    @Field("appver") String appver,
                                    @Field("apptypeid") String apptypeid);

    /**
     * Posts accid and parses SimpleHttpResposeEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> postSimpleAccid(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Sends the device fields, then rowkey, position, browser_type, nickname and "phoneModel".
     */
    @FormUrlEncoded
    @POST
    Call<GetNewChatMessageResponse> postNewChatMessages(@Url String reqUrl,
                                                        @Field("ttaccid") String ttaccid,
                                                        @Field("softtype") String softtype,
                                                        @Field("softname") String softname,
                                                        @Field("ime") String ime,
                                                        @Field("appqid") String appqid,
                                                        @Field("apptypeid") String apptypeid,
                                                        @Field("ver") String ver,
                                                        @Field("os") String os,
                                                        @Field("appver") String appver,
                                                        @Field("deviceid") String deviceid,
                                                        @Field("rowkey") String rowkey,
                                                        @Field("position") String position,
                                                        @Field("browser_type") String browserType,
                                                        @Field("nickname") String nickname,
                                                        @Field("phoneModel") String phoneModel);

    /**
     * Builds the same request as postCommentOrZan.
     */
    @FormUrlEncoded
    @POST
    Call<CommentOrZanInfo> postCommentOrZanList(@Url String reqUrl, @Field("accid") String accid,
                                                @Field("pg") String pg);

    /**
     * Sends rand_key, app_id, type and sign, and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postRandKey(@Url String reqUrl,
                         @Field("rand_key") String randKey,
                         @Field("app_id") String appId,
                         @Field("type") String type,
                         @Field("sign") String sign);

    /**
     * Sends the fields of postDfhUser with position added after ime. The reply is emitted as a
     * String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDfhId(@Url String reqUrl,
                          @Field("accid") String accid,
                          @Field("dfhid") String dfhid,
                          @Field("key") String key,
                          @Field("ime") String ime,
                          @Field("position") String position,
                          @Field("softtype") String softtype,
                          @Field("softname") String softname,
                          @Field("appqid") String appqid,
                          @Field("apptypeid") String apptypeid,
                          @Field("ver") String ver,
                          @Field("os") String os,
                          @Field("appver") String appver,
                          @Field("deviceid") String deviceid);

    /**
     * Pages with start, size and endrdts after accid. postAllDfhOfUser sends the other fields
     * without these three.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllDFHOfUserResponse> postAllDfhOfUserPage(@Url String reqUrl,
                                                      @Field("accid") String accid,
                                                      @Field("start") String start,
                                                      @Field("size") String size,
                                                      @Field("endrdts") String endrdts,
                                                      @Field("key") String key,
                                                      @Field("softtype") String softtype,
                                                      @Field("softname") String softname,
                                                      @Field("ime") String ime,
                                                      @Field("appqid") String appqid,
                                                      @Field("apptypeid") String apptypeid,
                                                      @Field("ver") String ver,
                                                      @Field("os") String os,
                                                      @Field("appver") String appver,
                                                      @Field("deviceid") String deviceid,
                                                      @Field("position") String position);

    /**
     * Sends the same fields as postAllDfhOfUserPage without start, size and endrdts.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllDFHOfUserResponse> postAllDfhOfUser(@Url String reqUrl,
                                                  @Field("accid") String accid,
                                                  @Field("key") String key,
                                                  @Field("softtype") String softtype,
                                                  @Field("softname") String softname,
                                                  @Field("ime") String ime,
                                                  @Field("appqid") String appqid,
                                                  @Field("apptypeid") String apptypeid,
                                                  @Field("ver") String ver,
                                                  @Field("os") String os,
                                                  @Field("appver") String appver,
                                                  @Field("deviceid") String deviceid,
                                                  @Field("position") String position);

    /**
     * A GET whose reply converts to HotkeyWordsInfo.
     */
    @GET
    Observable<HotkeyWordsInfo> getHotkeyWords(@Url String reqUrl);

    /**
     * Posts accid and reads the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> postAccid(@Url String reqUrl, @Field("accid") String accid);

    /**
     * Sends accid and sign. The reply is converted to OtherAccountResponseInfo.
     */
    @FormUrlEncoded
    @POST
    Call<OtherAccountResponseInfo> postOtherAccount(@Url String reqUrl, @Field("accid") String accid,
                                                    @Field("sign") String sign);

    /**
     * Sends app_id, roomkey and sign. The reply is converted to LiveRoomInfo.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo> postLiveRoomSigned(@Url String reqUrl, @Field("app_id") String appId,
                                          @Field("roomkey") String roomkey,
                                          @Field("sign") String sign);

    /**
     * A GET whose reply must convert to a List of TitleInfo.
     */
    @GET
    Observable<List<TitleInfo>> getTitleInfos(@Url String reqUrl);

    /**
     * A GET whose reply converts to SearchCompsiteWordsInfo.
     */
    @GET
    Observable<SearchCompsiteWordsInfo> getSearchCompositeWords(@Url String reqUrl);

    /**
     * Sends accid and imei, and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAccidAndImei(@Url String reqUrl, @Field("accid") String accid,
                                 @Field("imei") String imei);

    /**
     * Parses the same type as getServerControlChannels but sends appver, deviceid, position and
     * iswifi instead of network, model, location and city.
     */
    @FormUrlEncoded
    @POST
    Observable<GetServerControlChannelResponse> postServerControlChannel(@Url String reqUrl,
                                                                  @Field("softtype") String softtype,
                                                                  @Field("softname") String softname,
                                                                  @Field("ime") String ime,
                                                                  @Field("appqid") String appqid,
                                                                  @Field("apptypeid") String apptypeid,
                                                                  @Field("ttaccid") String ttaccid,
                                                                  @Field("ver") String ver,
                                                                  @Field("os") String os,
                                                                  @Field("appver") String appver,
                                                                  @Field("deviceid") String deviceid,
                                                                  @Field("position") String position,
                                                                  @Field("iswifi") String iswifi);

    /**
     * A GET whose reply is emitted as a String.
     */
    @GET
    Observable<String> queryPlainString(@Url String reqUrl);

    /**
     * Same shape as queryPlainString: a GET with its reply emitted as a String.
     */
    @GET
    Observable<String> readPlainString(@Url String reqUrl);

    /**
     * Parses the same HotKeyword type as postHotKeyword, but with a bare GET and no fields.
     */
    @GET
    Call<HotKeyword> getHotKeyword(@Url String reqUrl);

    /**
     * A GET whose reply is read as a String through a String converter.
     */
    @GET
    Call<String> getStringResponse(@Url String reqUrl);

    /**
     * A GET whose reply converts to DrawHistoryInfo.
     */
    @GET
    Call<DrawHistoryInfo> getDrawHistory(@Url String reqUrl);

    /**
     * Posts accid and parses NumberInfo.
     */
    @FormUrlEncoded
    @POST
    Call<NumberInfo> postNumberInfo(@Url String reqUrl, @Field("accid") String accid);


}
