package com.cyralin.eastfirst.config;

/**
 * Server hosts and the client identity sent with requests. AppConstants and ApiUrls build their
 * URLs from the host fields when they are loaded, so the fields are not final: they are read, not
 * folded into the callers. A host field is a bare name (the URL adds "https://" or "http://");
 * the ones that AppConstants uses as a whole prefix carry their scheme. All names end in
 * ".example": a run or test points them at this machine with the JVM setting
 * -Djdk.net.hosts.file=stubs/hosts, where the stand-in server of stubs/ answers (README).
 */
public class AppConfig {

    /** RetrofitFactory's base URL; the requests themselves name full URLs. */
    public static String apiHost = "apihost.example";

    public static String awakenAppLog = "awakenapplog.example";
    public static String carChannel = "carchannel.example";
    public static String channelHost = "channelhost.example";
    public static String closeNews = "closenews.example";
    public static String compositeSearchWords = "compositesearchwords.example";
    public static String configHost = "confighost.example";
    public static String configStatHost = "configstathost.example";
    public static String detailUaUpLog = "detailuauplog.example";
    public static String drawHistory = "drawhistory.example";
    public static String favoriteUrl = "favoriteurl.example";
    public static String getuiUpLogUrl = "getuiuplogurl.example";
    public static String historyPushInfo = "historypushinfo.example";
    public static String lianghuiZhiboSocketUrl = "lianghuizhibosocketurl.example";
    public static String lianghuiZhiboUrl = "lianghuizhibourl.example";
    public static String liveShow = "liveshow.example";
    public static String loadContact = "loadcontact.example";
    public static String miniSearchHost = "minisearchhost.example";
    public static String miniSearchHostAlt = "minisearchhostalt.example";
    public static String newsHotWords = "newshotwords.example";
    public static String newsSearchWords = "newssearchwords.example";
    public static String newsSupInfo = "newssupinfo.example";
    public static String reportActivityUrl = "reportactivityurl.example";
    public static String sportInfoUrl = "sportinfourl.example";
    public static String statisticsKpUrl = "statisticskpurl.example";
    public static String taobaoImgsAdv = "taobaoimgsadv.example";
    public static String ttkpHost = "ttkphost.example";
    public static String ttotHost = "ttothost.example";
    public static String tttjHost = "tttjhost.example";
    public static String ttuserHost = "ttuserhost.example";
    public static String ttv1Host = "ttv1host.example";
    public static String ttv1HostAlt = "ttv1hostalt.example";
    public static String ttv1HostUrl1 = "ttv1hosturl1.example";
    public static String uploadAppLog = "uploadapplog.example";
    public static String uploadMessageLog = "uploadmessagelog.example";
    public static String urlAboutComment = "urlaboutcomment.example";
    public static String urlApi = "urlapi.example";
    public static String urlAwaken = "urlawaken.example";
    public static String urlAwakenLog = "urlawakenlog.example";
    public static String urlCollectData = "urlcollectdata.example";
    public static String urlDetailStyle = "urldetailstyle.example";
    public static String urlDfh = "urldfh.example";
    public static String urlDingwei = "urldingwei.example";
    public static String urlDspAdUpload = "urldspadupload.example";
    public static String urlDuiduikan = "urlduiduikan.example";
    public static String urlErrorUpload = "urlerrorupload.example";
    public static String urlFeedbackGetanswer = "urlfeedbackgetanswer.example";
    public static String urlFeedbackGetanswerNew = "urlfeedbackgetanswernew.example";
    public static String urlFeedbackSubquestion = "urlfeedbacksubquestion.example";
    public static String urlImagesNews = "urlimagesnews.example";
    public static String urlNativeAdv = "urlnativeadv.example";
    public static String urlNewsLikeDislike = "urlnewslikedislike.example";
    public static String urlOnlineUplog = "urlonlineuplog.example";
    public static String urlPreAd = "urlpread.example";
    public static String urlReportError = "urlreporterror.example";
    public static String urlReportOcpaResult = "urlreportocparesult.example";
    public static String urlSearchUpload = "urlsearchupload.example";
    public static String urlSecret = "urlsecret.example";
    public static String urlShouyi = "urlshouyi.example";
    public static String urlUnionAd = "urlunionad.example";
    public static String urlUserReportLog = "urluserreportlog.example";
    public static String urlVoiceUpload = "urlvoiceupload.example";
    public static String urlYeziAdv = "urlyeziadv.example";
    public static String zanUrl = "zanurl.example";

    /** Used as a whole prefix ("host + path"), so these carry their scheme. */
    public static String urlColumn = "https://urlcolumn.example";
    public static String urlNewsRefresh = "https://urlnewsrefresh.example";
    public static String liveRoomBaseUrl = "https://liveroombaseurl.example";
    public static String urlUserVisitLog = "https://urluservisitlog.example";
    public static String urlVideoAct = "https://urlvideoact.example";
    public static String urlLocalNews = "http://urllocalnews.example";
    public static String videoBaseUrl = "http://videobaseurl.example";

    /** The whole download URL of the app's apk. */
    public static String downloadUrl = "https://downloadurl.example/app/latest.apk";

    /** apptypeid of the requests; the update check sends it as apptype. */
    public static String appTypeId = "newsapp";
    public static String APP_TYPE = appTypeId;
    /** appver of the requests. */
    public static String appVer = "10000";

    /** Key of the live mall, signed into the balance, gift and reward requests. */
    public static String mallAppKey = "newsappmall";
    /** Push tags are named prefix + apk version + "__" + suffix. */
    public static String tagPrefix = "newsapp_";
    public static String eastLiveRoomTagTest = "0";

    /** Show type of the next read report when the caller gives none; cleared once read. */
    public static String spareY = "";
    /** Ad source of the launch report (ReportHelper); empty when the install came from none. */
    public static String spareX = "";
    /** Time of the last read report sync; cleared once read. */
    public static long lastSyncTime;
}
