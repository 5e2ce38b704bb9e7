/*
 * Builds analytics reports and sends them as HTTP POST requests. Every send goes through
 * postWithCallback, which runs a Retrofit string service on the IO scheduler and hands the
 * response to a Subscriber, by default an AppLogSubscriber. Higher-level methods gather account,
 * device, channel and location values and shape them in one of three ways: a Base64 code field,
 * one JSON field named j, or a signed set of sorted parameters. Most of them also pass a plain
 * copy to HttpUtils before posting. postRecord and postRecordList reuse the static paramMap and
 * logBuffer and clear them at the start of each call, and reportInstall updates preference flags
 * that decide which install logs are sent.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hktoutiao.toutiao.R;
import com.igexin.sdk.PushManager;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.AppLogSubscriber;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.InstallChannelHelper;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.HttpUtils;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.eastfirst.utils.helper.LocationHistory;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：统计帮助类
 */
@SuppressLint("NewApi")
public class ReportHelper {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final String SUB_OR_DEL_TYPE = "sub_or_del_type";
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;

    // 类加载时读取的已保存版本号
    private static String appVersion = EastnewsPrefs.getString(CommonUtils.getContext(),
            "app_ver",
            (String) null);

    /**
     * 发送post请求到url
     *
     * @param url 地址
     */
    public static void post(String url) {
        // Passes an empty parameter map, so the request body carries no fields and the url alone
        // identifies the report.
        postWithCallback(url, new HashMap<String, String>(), new AppLogSubscriber());
    }

    /**
     * 发送post请求到url
     *
     * @param url      地址
     * @param paramMap post参数
     */
    public static void post(String url, Map<String, String> paramMap) {
        // Uses an untagged AppLogSubscriber, unlike the three-argument overload below.
        postWithCallback(url, paramMap, new AppLogSubscriber());
    }

    /**
     * 发送post请求到url
     *
     * @param url      地址
     * @param paramMap post参数
     * @param tag      请求标志
     */
    public static void post(String url, Map<String, String> paramMap, String tag) {
        // The tag goes to the subscriber; reportInstall uses "install" and "open" here through
        // postCodeWithTag.
        AppLogSubscriber subscriber = new AppLogSubscriber(tag);
        postWithCallback(url, paramMap, subscriber);
    }

    /**
     * 发送post请求到url
     *
     * @param url      地址
     * @param paramMap post参数
     * @param callback 回调处理
     */
    public static void postWithCallback(String url, Map<String, String> paramMap, Subscriber<String> callback) {
        // subscribeOn and observeOn both use the IO scheduler, so the request and the callback
        // both run off the main thread, and a callback that touches views must switch threads
        // itself. The method returns at once without waiting for the response.
        RetrofitFactory.createStringService(ApiService.class)
                .postFieldMapForString(url, paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * 将内容Base64编码后作为code参数统计
     *
     * @param url 要编码的内容
     */
    public static void postEncoded(String url) {
        // A null url throws a NullPointerException at getBytes, and the catch only prints it, so
        // nothing is sent.
        try {
            byte[] bytes = url.getBytes("utf-8");
            // NO_WRAP keeps the encoded text on one line so it can sit in a query string; it is
            // appended as is, without URL escaping.
            String encStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // The url parameter is overwritten: the input becomes the code value on statShareUrl.
            // For example, "abc" encodes to "YWJj" and gives statShareUrl?code=YWJj.
            url = AppConstants.statShareUrl + "?code=" + encStr;
            post(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认不加密
     *
     * @param url 链接地址
     */
    public static void postDefault(String url) {
        // Thin alias for post with no encoding or extra fields.
        post(url);
    }

    /**
     * 编码统计
     *
     * @param url  链接地址
     * @param code 要编码的内容
     */
    public static void postCode(String url, String code) {
        try {
            //缓存统计
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The cached copy holds the plain code, while the posted form carries its Base64 form.
            nameValuePairs.add(new BasicNameValuePair("code", code));
            HttpUtils.cacheParams(url, nameValuePairs);

            byte[] bytes = code.getBytes("utf-8");
            // For example, code "ab" is posted as code=YWI=.
            String encStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Map<String, String> params = new HashMap<>();
            params.put("code", encStr);
            post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 编码统计
     *
     * @param url  链接地址
     * @param code 要编码的内容
     * @param tag  请求标志
     */
    public static void postCodeWithTag(String url, String code, String tag) {
        try {
            //缓存统计
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("code", code));
            // Same as postCode except that the tag is passed through to the subscriber.
            HttpUtils.cacheParams(url, nameValuePairs);

            byte[] bytes = code.getBytes("utf-8");
            String encStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Map<String, String> params = new HashMap<>();
            params.put("code", encStr);
            post(url, params, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录统计
     *
     * @param url 链接地址
     * @param f   flag
     * @param n   标签名集合
     * @param t   标签类型集合
     * @param m   标签内容集合
     */
    public static void postRecordList(String url, int f, ArrayList<String> n, ArrayList<Integer> t, ArrayList<String> m) {

        // The account id stays "0" when no user is logged in.
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String accountId = "0";
        if (loginHelper.isLogin()) {
            accountId = loginHelper.getAccid();
        }
        // paramMap is created lazily and cleared on each call, so keys from an earlier report
        // never leak into this one.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.clear();
        paramMap.put("a", accountId);
        paramMap.put("i", DeviceUtils.getImei(AppConfig.getAppContext()));
        paramMap.put("f", String.valueOf(f));
        paramMap.put("o", CommonUtils.getString5(R.string.apptype_id));
        paramMap.put("q", AppConfig.qid);
        paramMap.put("p", "2");
        // The model and the OS version are joined with one space into the single field c.
        paramMap.put("c", DeviceUtils.getDeviceModel() + " " + DeviceUtils.getOsVersion());
        paramMap.put("v", DeviceUtils.getVersionName(CommonUtils.getContext()));
        JSONArray jsonName = new JSONArray();
        JSONArray jsonType = new JSONArray();
        JSONArray jsonMes = new JSONArray();
        // Only m is checked for null; the loop runs to n.size() and reads t and m at the same
        // index, so all three lists must be at least as long as n.
        if (m != null) {
            for (int i = 0; i < n.size(); i++) {
                jsonName.put(n.get(i));
                // Types and contents are stored as JSON strings, so type 3 is written as "3".
                jsonType.put(String.valueOf(t.get(i)));
                jsonMes.put(String.valueOf(m.get(i)));
            }
        }
        // Serialises the eight string fields into one JSON object, whose closing brace is cut off
        // below.
        String json = new JSONObject(paramMap)
                .toString();
        // Reuses one shared buffer and empties it rather than allocating a new one for each
        // report.
        if (logBuffer == null) {
            logBuffer = new StringBuffer();
        } else {
            logBuffer.delete(0, logBuffer.length());
        }
        // substring drops the object's final brace, then the three arrays are spliced in as keys
        // n, t and m and a new brace closes the object. For example, {"a":"0",...} with n ["x"], t
        // ["1"] and m ["y"] becomes {"a":"0",...,"n":["x"],"t":["1"],"m":["y"]}.
        logBuffer
                .append(json.substring(0, json.length() - 1))
                .append(",")
                .append("\"n\":")
                .append(jsonName.toString())
                .append(",")
                .append("\"t\":")
                .append(jsonType.toString())
                .append(",")
                .append("\"m\":")
                .append(jsonMes.toString())
                .append("}");
        // Logs the full payload at error level on every call.
        Log.e("jsonObject", "json==" + logBuffer.toString());

        Map<String, String> params = new HashMap<>();
        // The whole JSON document is posted as the single form field j.
        params.put("j", logBuffer.toString());


        List<NameValuePair> params2 = new ArrayList<>();

        params2.add(new BasicNameValuePair("j", logBuffer.toString()));
        // HttpUtils receives the same j value as a name-value list before the asynchronous post
        // starts.
        HttpUtils.reportParams(url, params2);
        post(url, params);

    }

    /**
     * 记录统计
     *
     * @param url 链接地址
     * @param f   flag
     * @param n   标签名
     * @param t   标签类型
     * @param m   标签内容
     */
    public static void postRecord(String url, int f, String n, int t, String m) {

        // Same assembly as postRecordList, but the single n, t and m values are wrapped in
        // one-element lists, so each JSON array holds exactly one entry.
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String accountId = "0";
        if (loginHelper.isLogin()) {
            accountId = loginHelper.getAccid();
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.clear();
        paramMap.put("a", accountId);
        paramMap.put("i", DeviceUtils.getImei(AppConfig.getAppContext()));
        paramMap.put("f", String.valueOf(f));
        paramMap.put("o", CommonUtils.getString5(R.string.apptype_id));
        paramMap.put("q", AppConfig.qid);
        paramMap.put("p", "2");
        paramMap.put("c", DeviceUtils.getDeviceModel() + " " + DeviceUtils.getOsVersion());
        paramMap.put("v", DeviceUtils.getVersionName(CommonUtils.getContext()));
        JSONArray jsonName = new JSONArray();
        JSONArray jsonType = new JSONArray();
        JSONArray jsonMes = new JSONArray();
        ArrayList<String> listM = new ArrayList<String>();
        ArrayList<String> listN = new ArrayList<String>();
        ArrayList<Integer> listT = new ArrayList<Integer>();
        listM.add(m);
        listN.add(n);
        listT.add(t);
        // listM was created just above, so this check always passes and the loop runs exactly
        // once.
        if (listM != null) {
            for (int i = 0; i < listN.size(); i++) {
                jsonName.put(listN.get(i));
                // An int type such as 5 is written as the string "5".
                jsonType.put(String.valueOf(listT.get(i)));
                jsonMes.put(String.valueOf(listM.get(i)));
            }
        }
        String json = new JSONObject(paramMap)
                .toString();
        if (logBuffer == null) {
            logBuffer = new StringBuffer();
        } else {
            logBuffer.delete(0, logBuffer.length());
        }
        // Same brace splice as in postRecordList, which yields, for example,
        // ..."n":["title"],"t":["5"],"m":["text"]}.
        logBuffer
                .append(json.substring(0, json.length() - 1))
                .append(",")
                .append("\"n\":")
                .append(jsonName.toString())
                .append(",")
                .append("\"t\":")
                .append(jsonType.toString())
                .append(",")
                .append("\"m\":")
                .append(jsonMes.toString())
                .append("}");
        Log.e("jsonObject", "json==" + logBuffer.toString());

        Map<String, String> params = new HashMap<>();
        params.put("j", logBuffer.toString());


        List<NameValuePair> params2 = new ArrayList<>();
        params2.add(new BasicNameValuePair("j", logBuffer.toString()));


        HttpUtils.reportParams(url, params2);
        post(url, params);
    }


    /**
     * 新闻统计
     *
     * @param action 链接地址
     * @param newsId 新闻id
     */
    public static void postNews(String action, String newsId) {

        // A null or empty action returns without sending or caching anything.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Only the three task-reading URLs get a NewsReportCallback built from the action and
        // newsId; every other action falls back to the default subscriber inside postSigned.
        if (AppConstants.taskReadNewsUrl.equals(action)
                || AppConstants.taskReadPushNewsUrl.equals(action)
                || AppConstants.taskReadAdvUrl.equals(action)) {
            postSigned(action, newsId, new NewsReportCallback(action, newsId));
        } else {
            postSigned(action, newsId, null);
        }
    }

    public static void postSigned(String action, String newsId, Subscriber<String> callback) {
        // Collects account and device fields, signs them with a seconds timestamp, and posts the
        // map with ts and sign added; a null callback means the default subscriber is used.
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String accid = "0";
        if (loginHelper.isLogin()) {
            accid = loginHelper.getAccid();
        }
        String i = DeviceInfo.getImei();
        String oem = DeviceInfo.getOem();
        String qid = DeviceInfo.getQid();
        String plantform = DeviceInfo.getPlatform();
        String machine = DeviceInfo.getMachine();
        String version = DeviceInfo.getVersion();

        // A TreeMap iterates its keys in sorted order: accid, imei, machine, newsid, oem,
        // plantform, qid, version.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("accid", accid);
        params.put("imei", i);
        params.put("oem", oem);
        params.put("qid", qid);
        params.put("version", version);
        params.put("machine", machine);
        params.put("plantform", plantform);
        // newsid is added only when non-empty, so postAction requests carry no newsid key at all.
        if (!TextUtils.isEmpty(newsId)) {
            params.put("newsid", newsId);
        }

        // Seconds rather than milliseconds, so 1500000000999 ms becomes "1500000000".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        RequestSigner requestSigner = new RequestSigner();
        // The signature is computed before ts and sign are inserted, so it covers the account and
        // device fields, with ts passed separately and sign never included.
        String sign = requestSigner.sign(params, ts);
        params.put("ts", ts);
        params.put("sign", sign);

        // A parallel list holds the same values in insertion order for reportParams and logging;
        // it must be updated whenever the fields in params change.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("accid", accid));
        nameValuePairs.add(new BasicNameValuePair("imei", i));
        nameValuePairs.add(new BasicNameValuePair("oem", oem));
        nameValuePairs.add(new BasicNameValuePair("qid", qid));
        nameValuePairs.add(new BasicNameValuePair("version", version));
        nameValuePairs.add(new BasicNameValuePair("machine", machine));
        nameValuePairs.add(new BasicNameValuePair("plantform", plantform));
        if (!TextUtils.isEmpty(newsId)) {
            nameValuePairs.add(new BasicNameValuePair("newsid", newsId));
        }
        nameValuePairs.add(new BasicNameValuePair("ts", ts));
        nameValuePairs.add(new BasicNameValuePair("sign", sign));
        HttpUtils.reportParams(action, nameValuePairs);
        LogUtil.logParams(action, nameValuePairs);
        // A null callback takes the post path, which attaches a default AppLogSubscriber.
        if (callback != null) {
            postWithCallback(action, params, callback);
        } else {
            post(action, params);
        }
    }


    /**
     * 不带新闻id的统计
     *
     * @param action 链接地址
     */
    public static void postAction(String action) {
        // A null newsId omits the newsid field, but the task-URL check in postNews still applies.
        postNews(action, null);
    }

    /**
     * 上传推送消息的状态
     */
    public static void reportStatus(int status) {
        // Builds one tab-separated record of channel, device and account values, then sends it
        // with the status code to jpushStatusUrl.
        String imei = DeviceUtils.getImei(AppConfig.getAppContext());
        String appChannel = ChannelNames.primaryName;
        String channelCode = ChannelNames.primaryId;
        String oemName = DeviceUtils.getOemName(CommonUtils.getContext());
        String osVersion = DeviceUtils.getOsVersion();
        String imeiM = DeviceUtils.getAndroidId(CommonUtils.getContext());
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        // If app_qid was never stored, StringBuffer.append writes the text "null" in that field.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null);

        // Logged-out users send an empty account field here, unlike the "0" used by postRecord and
        // postSigned.
        String ttAccId = "";
        String getuiClientId = PushManager.getInstance().getClientid(CommonUtils.getContext());

        if (loginHelper.isLogin()) {
            ttAccId = loginHelper.getAccid();
        }

        // Field order: channel name, channel id, imei, qid, app type id, OEM name, "Android"
        // joined to the OS version with no tab, account, app version, Android id, the push
        // provider label and its client id.
        StringBuffer sb = new StringBuffer();
        sb.append(appChannel)
                .append("\t")
                .append(channelCode)
                .append("\t")
                .append(imei)
                .append("\t")
                .append(qid)
                .append("\t")
                .append(com.cyralin.eastfirst.config.AppConfig.appTypeId)
                .append("\t")
                .append(oemName)
                .append("\t")
                .append("Android")
                .append(osVersion)
                .append("\t")
                .append(ttAccId)
                .append("\t")
                .append(com.cyralin.eastfirst.config.AppConfig.appVer)
                .append("\t")
                .append(imeiM)
                .append("\t")
                .append("getui")
                .append("\t")
                .append(getuiClientId);

        // The status is sent as its own field and is not part of the tab-separated param value.
        Map<String, String> params = new HashMap<>();

        params.put("ime", imei);
        params.put("ttaccid", ttAccId);
        params.put("status", String.valueOf(status));
        params.put("param", sb.toString());

        List<NameValuePair> params2 = new ArrayList<>();

        params2.add(new BasicNameValuePair("ime", imei));
        params2.add(new BasicNameValuePair("ttaccid", ttAccId));
        params2.add(new BasicNameValuePair("status", status + ""));
        params2.add(new BasicNameValuePair("param", sb.toString()));
        HttpUtils.reportParams(AppConstants.jpushStatusUrl, params2);
        // post2 only forwards to post, so this is an untagged send with the default subscriber.
        post2(AppConstants.jpushStatusUrl, params);

    }


    /**
     * Shared by postRecord and postRecordList, created on first use and cleared at the start of
     * each of their calls.
     */
    private static HashMap<String, String> paramMap;
    /**
     * Shared JSON buffer for the same two methods; it is emptied, not replaced, before each
     * payload is built.
     */
    private static StringBuffer logBuffer;

    /**
     * 普通统计方式
     *
     * @param url    链接地址
     * @param params 参数
     */
    public static void post2(final String url, final Map params) {
        // The raw Map is passed through unchecked, and post expects String keys and values.
        post(url, params);
    }


    /**
     * 上报上线日志，以及安装或升级日志
     */
    public static void reportInstall() {
        // Marks the app as launched before any values are gathered.
        AppConfig.appLaunched = true;

        String imei = DeviceUtils.getImei(CommonUtils.getContext());
        String qid = AppConfig.qid;
        String channel = ChannelNames.primaryName;
        String appChannel = ChannelNames.primaryId;
        // Holds the OEM name, which becomes the fifth field of both the online and the install
        // records.
        String versionName = DeviceUtils.getOemName(CommonUtils.getContext());
        String osVersion = DeviceUtils.getOsVersion();
        String phoneModel = DeviceUtils.getDeviceModel();
        String referrer = AppConfig.referrer;
        // An empty referrer becomes null, and StringBuffer.append writes null as "null", so
        // missing and empty referrers look the same.
        if (TextUtils.isEmpty(referrer)) {
            referrer = null;
        }
        String netType = NetworkUtils.getNetworkType(CommonUtils.getContext());
        // These stay null when logged out and are appended as "null"; ttAccId receives the login
        // token, not the account id.
        String ttAccount = null;
        String oauthId = null;
        String ttAccId = null;
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        if (loginHelper.isLogin()) {
            ttAccount = loginHelper.getAccid();
            oauthId = loginHelper.getLoginInfo(CommonUtils.getContext()).getAccount();
            ttAccId = loginHelper.getToken();
        }
        String imeiM = DeviceUtils.getAndroidId(CommonUtils.getContext());
        long curTime = System.currentTimeMillis() / 1000;
        String adsSource = com.cyralin.eastfirst.config.AppConfig.spareX;
        String city = LocationHistory.cityName;
        // City, province and recent locations are written as the text "null" when empty, which
        // matches how null values are appended.
        if (TextUtils.isEmpty(city)) {
            city = "null";
        }
        String prov = LocationHistory.provinceName;
        if (TextUtils.isEmpty(prov)) {
            prov = "null";
        }
        String recentLoc = LocationHistory.getRecentLocations();
        if (TextUtils.isEmpty(recentLoc)) {
            recentLoc = "null";
        }
        String shareplat = EastnewsPrefs.getString(CommonUtils.getContext(), "open_install_shareplat", (String) null);
        //上线日志
        StringBuffer openLogSb = new StringBuffer();
        // The online log has 22 tab-separated fields, ending with the location values and
        // shareplat, which is also "null" if that preference was never set.
        openLogSb.append(imei)
                .append("\t")
                .append(qid)
                .append("\t")
                .append(channel)
                .append("\t")
                .append(appChannel)
                .append("\t")
                .append(versionName)
                .append("\t")
                .append("Android")
                .append("\t")
                .append(osVersion)
                .append("\t")
                .append(ttAccount)
                .append("\t")
                .append(oauthId)
                .append("\t")
                .append(imeiM)
                .append("\t")
                .append(com.cyralin.eastfirst.config.AppConfig.appVer)
                .append("\t")
                .append(0)
                .append("\t")
                .append(phoneModel)
                .append("\t")
                .append(ttAccId)
                .append("\t")
                .append(referrer)
                .append("\t")
                .append(netType)
                .append("\t")
                .append(curTime)
                .append("\t")
                .append(adsSource)
                .append("\t")
                .append(city)
                .append("\t")
                .append(prov)
                .append("\t")
                .append(recentLoc)
                .append("\t")
                .append(shareplat);
        String openLogContent = openLogSb.toString();
        //判断安装日志还是升级日志
        //安装日志 字段
        StringBuffer installLogSb = new StringBuffer();
        // The 11-field base shared by the install and upgrade logs; each branch below appends six
        // more fields.
        installLogSb.append(imei)
                .append("\t")
                .append(qid)
                .append("\t")
                .append(channel)
                .append("\t")
                .append(appChannel)
                .append("\t")
                .append(versionName)
                .append("\t")
                .append("Android")
                .append("\t")
                .append(osVersion)
                .append("\t")
                .append(imeiM)
                .append("\t")
                .append(com.cyralin.eastfirst.config.AppConfig.appVer)
                .append("\t")
                .append(0)
                .append("\t")
                .append(CommonUtils.getString5(R.string.apptypeid));
        String installLogContent = installLogSb.toString();
        // The stored app_ver is read as the previous version; this method never writes it back.
        String appVer = EastnewsPrefs.getString(CommonUtils.getContext(), "app_ver", (String) null);
        // On the first call install_app defaults to true and is flipped to false, so
        // need_upload_install_app_log keeps its stored or default value and the install log is
        // sent. Every later call sets that flag to false, which routes it to the upgrade check
        // instead.
        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "install_app", true)) {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "install_app", false);
        } else {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "need_upload_install_app_log", false);
        }
        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "need_upload_install_app_log", true)) {
            //安装日志
            String newAddInstallLogContent = installLogContent + "\t" + 0 + "\t" + phoneModel + "\t" + -1 + "\t" + -1 + "\t"
                    + appVer + "\t" + shareplat;
            ReportHelper.postCodeWithTag(AppConstants.statInstallUrl, newAddInstallLogContent, "install");
            try {
                // A failing checkQid or an exception only skips this extra channel report; the
                // install and online logs are still sent.
                if (InstallChannelHelper.checkQid(AppConfig.qid)) {
                    String reportUrl = InstallChannelHelper.getReportUrl(CommonUtils.getContext());
                    postDefault(reportUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!com.cyralin.eastfirst.config.AppConfig.appVer.equals(appVer)) {
            String canaryUpdate;
            String updateresult;
            // An "updsp" channel sends updateresult "1", plus canary "1" when upgrade_type is 1;
            // any other channel sends "0" for both.
            if (isUpdateSource()) {
                //是否使用金丝雀升级（1灰度 0正式升级）
                canaryUpdate = EastnewsPrefs.getInt(CommonUtils.getContext(), "upgrade_type", 0) == 1 ? "1" : "0";
                updateresult = "1";
            } else {
                updateresult = "0";
                canaryUpdate = "0";
            }
            // Same layout as the install log, but with type 1 and the real canary and result
            // values in place of -1.
            String newAddupdateLogContent =
                    installLogContent + "\t" + 1 + "\t" + phoneModel + "\t" + canaryUpdate + "\t" + updateresult + "\t" +
                            appVer
                            + "\t" + shareplat;
            //升级日志
            ReportHelper.postCodeWithTag(AppConstants.statInstallUrl, newAddupdateLogContent, "install");
        }
        //上线日志记录
        ReportHelper.postCodeWithTag(AppConstants.statOnlineUrl, openLogContent, "open");
    }

    /**
     * 上报渠道安装类型
     *
     * @param installType 安装类型
     * @param newVar      追加在日志末尾的内容
     */
    public static void reportInstallType(String installType, String newVar) {

        // Reports the install type using the secondary channel names, with an 11-field base
        // record.
        String imei = DeviceUtils.getImei(CommonUtils.getContext());
        String appChannel = ChannelNames.secondaryName;
        String channelCode = ChannelNames.secondaryId;
        String brand = DeviceInfo.getBrand();
        String osVersion = DeviceUtils.getOsVersion();
        String resolution = DeviceInfo.getResolution();
        String cpu = DeviceInfo.getCpuModel();
        String oemName = DeviceInfo.getOem();

        StringBuffer installLogSb = new StringBuffer();
        installLogSb.append(imei)
                .append("\t")
                .append(installType)
                .append("\t")
                .append(appChannel)
                .append("\t")
                .append(channelCode)
                .append("\t")
                .append(brand)
                .append("\t")
                .append("Android")
                .append("\t")
                .append(osVersion)
                .append("\t")
                .append(resolution)
                .append("\t")
                .append(cpu)
                .append("\t")
                .append(0)
                .append("\t")
                .append(oemName);
        String installLogContent = installLogSb.toString();


        // These defaults, shareplat "0", product "-1" and isCanary "-1", stay in place unless an
        // upgrade is detected below.
        String romVersion = DeviceInfo.getRomVersion();
        String shareplat = "0";
        String product = "-1";
        String isCanary = "-1";

        // appVersion is read once when the class loads, so the comparison uses the version stored
        // at that moment; a null or empty stored value keeps the defaults.
        if (!TextUtils.isEmpty(appVersion) && !com.cyralin.eastfirst.config.AppConfig.appVer.equals(appVersion)) {
            // On "updsp", product is "1" when upgrade_type is 1 and "0" otherwise, and isCanary is
            // "1"; on any other channel both are "0". In every upgrade case shareplat is "1".
            if (isUpdateSource()) {
                product = "0";
                //是否使用金丝雀升级（1灰度 0正式升级）
                int updateType = EastnewsPrefs.getInt(CommonUtils.getContext(), "upgrade_type", 0);
                if (updateType == 1) {
                    product = "1";
                }

                isCanary = "1";
            } else {
                isCanary = "0";
                product = "0";
            }
            shareplat = "1";
        }

        // Appends six tail fields to the base record: shareplat, ROM version, product, isCanary
        // and the caller's newVar.
        String updateLogContent = installLogContent + "\t" + shareplat + "\t" + romVersion + "\t" + product + "\t" + isCanary + "\t" + newVar;

        ReportHelper.postCodeWithTag(AppConstants.statInstall02Url, updateLogContent, "install");
    }


    /**
     * Returns true only for the channel "updsp". Because the flag starts as true, an exception
     * from getChannel leaves it true.
     */
    private static boolean isUpdateSource() {
        boolean isUpdateSource = true;
        try {
            String updateSource = DeviceUtils.getChannel(CommonUtils.getContext());
            if (!"updsp".equals(updateSource)) {
                isUpdateSource = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateSource;
    }


}
