/*
 * Builds the common request parameters that describe the device, the app build and the logged-in
 * account. They come in three shapes: name/value pairs appended to a caller's list, a
 * tab-separated statistics line, and a Base64-encoded JSON payload appended to a share URL. The
 * account-dependent methods each re-read login state from LoginHelper into the static fields
 * loginManager, loginInfo and accountId before using it. Those fields therefore hold only the
 * values from the most recent such call, and every caller shares them. Device values come from
 * DeviceUtils and the "app_qid" preference and are read afresh on each call.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.common.util.format.NumberUtils;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.config.PageState;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 公共参数设置
 */
public class LoginParamsHelper {

    /**
     * Reassigned on every call to buildStatString, buildShareParam and addAccountParams.
     */
    private static LoginHelper loginManager; //用户登录管理类
    private static LoginInfo loginInfo; //用户登录信息
    //参数key
    private static final String KEY_OS = "os";
    /**
     * The lower-case keys (ime, ver, appqid, apptypeid, ttaccid) are used by addLoginParams and
     * addAccountParams. "os" is used by every builder.
     */
    private static final String KEY_IME = "ime";
    private static final String KEY_VER = "ver";
    private static final String KEY_APPQID = "appqid";
    private static final String KEY_APPTYPEID = "apptypeid";
    private static final String KEY_TTACCID = "ttaccid";

    /**
     * The capitalised keys are used by addDeviceParams and buildShareParam.
     */
    private static final String KEY_UID = "Uid";
    private static final String KEY_ANDROID_ID = "AndroidId";
    private static final String KEY_APPQID_UPPER = "Appqid";
    private static final String KEY_SOFTNAME = "Softname";
    private static final String KEY_SOFT_ID = "SoftID";
    private static final String KEY_SOFT_VER = "SoftVer";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_DEVICE = "Device";

    /**
     * These keys appear only in the share payload built by buildShareParam.
     */
    private static final String KEY_ACCID = "accid";
    private static final String KEY_ACCOUNT_NAME = "accountname";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_TYPE = "usertype";
    private static final String KEY_LOGIN = "login";//是否登录
    private static final String KEY_KEY = "key";//分享服务器的key
    private static final String KEY_CLIENT = "client";
    private static final String KEY_TODAY_INTEGRAL = "TODAYINTEGRAL";
    private static final String KEY_APP_VERSION = "app_version";

    /**
     * Values written under the "login" key: "1" when logged in, "0" otherwise.
     */
    private static final String VALUE_ONE = "1";
    private static final String VALUE_ZERO = "0";

    /**
     * Reset to null at the start of each account-dependent method, so a logged-out user yields
     * null rather than a previous account.
     */
    private static String accountId; //已登录用户的账号ID

    /**
     * 设置设备信息公共参数
     */
    public static void addDeviceParams(List<NameValuePair> params) {

        // Appends nine pairs. Here "os" is the plain text "Android" and the version goes
        // separately under "os_version", whereas addLoginParams joins them into one value. The
        // device model is URL-encoded with the single-argument URLEncoder.encode, which uses the
        // platform default charset.
        String softName = ChannelNames.primaryName;
        String softId = ChannelNames.primaryId;

        params.add(new BasicNameValuePair(KEY_UID, DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getAppContext())));
        params.add(new BasicNameValuePair(KEY_ANDROID_ID, DeviceUtils.getAndroidId(CommonUtils.getContext())));
        // If the "app_qid" preference was never set, the pair is added with a null value.
        params.add(new BasicNameValuePair(KEY_APPQID_UPPER, EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null)));
        params.add(new BasicNameValuePair(KEY_SOFTNAME, softName));
        params.add(new BasicNameValuePair(KEY_SOFT_ID, softId));
        params.add(new BasicNameValuePair(KEY_SOFT_VER, DeviceUtils.getVersionName(CommonUtils.getContext())));
        params.add(new BasicNameValuePair(KEY_OS, "Android"));
        params.add(new BasicNameValuePair(KEY_OS_VERSION, DeviceUtils.getOsVersion()));
        params.add(new BasicNameValuePair(KEY_DEVICE, URLEncoder.encode(DeviceUtils.getDeviceModel())));
    }

    /**
     * 设置用户登录的公共参数
     *
     * @param params
     * @param userid 用户id
     */
    public static void addLoginParams(List<NameValuePair> params, String userid) {
        // Takes the account id from the caller instead of the login state. Otherwise it adds the
        // same seven keys, in the same order, as addAccountParams.
        String appqid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null);
        params.add(new BasicNameValuePair(KEY_IME, DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getAppContext())));
        params.add(new BasicNameValuePair(KEY_APPQID, appqid));
        params.add(new BasicNameValuePair(KEY_APPTYPEID, AppConfig.appTypeId));
        params.add(new BasicNameValuePair(KEY_VER, DeviceUtils.getVersionName(CommonUtils.getContext())));
        // Gives a value such as "Android 9", with a single space between the two parts.
        params.add(new BasicNameValuePair(KEY_OS, "Android " + DeviceUtils.getOsVersion()));
        params.add(new BasicNameValuePair(KEY_TTACCID, userid));
        params.add(new BasicNameValuePair(KEY_ANDROID_ID, DeviceUtils.getAndroidId(CommonUtils.getContext())));
    }

    /**
     * 拼接公共参数字符串
     */
    public static String buildStatString() {
        // Cleared first so a logged-out user appends the text "null" in the account column, since
        // StringBuilder.append of a null String writes "null".
        accountId = null;
        loginManager = LoginHelper.getInstance(CommonUtils.getContext());
        loginInfo = loginManager.getLoginInfo(CommonUtils.getContext());
        // Only this method also checks that loginInfo is non-null before reading the account id.
        if (loginManager.isLogin() && loginInfo != null) {
            accountId = loginInfo.getAccid();
        }
        StringBuilder statBuilder = new StringBuilder();
        // Produces eleven fields joined by ten tabs with no trailing tab. In order they are: the
        // formatted previous page, IMEI, app_qid, app type id, version name, "Android <os
        // version>", account id, current page, the "post_online_time" preference (0 if unset), the
        // app version and the Android ID.
        statBuilder.append(NumberUtils.format(PageState.getPreviousPage())).append("\t").
                append(DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getAppContext())).append("\t").
                append(EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null)).append("\t").
                append(AppConfig.appTypeId).append("\t").
                append(DeviceUtils.getVersionName(CommonUtils.getContext())).append("\t").
                append("Android ").append(DeviceUtils.getOsVersion()).append("\t").
                append(accountId).append("\t").
                append(PageState.getCurrentPage()).append("\t").
                append(String.valueOf(EastnewsPrefs.getInt(CommonUtils.getContext(), "post_online_time", 0))).append("\t").
                append(AppConfig.appVer).append("\t").
                append(DeviceUtils.getAndroidId(CommonUtils.getContext()));
        return statBuilder.toString();
    }

    /**
     * Puts all values in a map, serialises it as JSON, Base64-encodes the UTF-8 bytes with NO_WRAP
     * so no line breaks enter the URL, and appends the result straight to url with no separator.
     */
    @SuppressLint("NewApi")
    public static String buildShareParam(String url) {
        String accountname = null;
        String password = null;
        int integral;
        // Logged-out defaults: user type 1, login "0", and null account id, name and password.
        int usertype = 1;
        String login = VALUE_ZERO;
        loginManager = LoginHelper.getInstance(CommonUtils.getContext());
        loginInfo = loginManager.getLoginInfo(CommonUtils.getContext());
        // The "share_count" preference, default 0, is sent under TODAYINTEGRAL.
        integral = EastnewsPrefs.getInt(CommonUtils.getContext(), "share_count", 0);
        accountId = null;
        if (loginManager.isLogin()) {
            accountId = loginInfo.getAccid();
            accountname = loginInfo.getAccount();
            password = loginInfo.getPassword();
            usertype = loginInfo.getPlatform();
            login = VALUE_ONE;
        }
        String soft_ver = DeviceUtils.getVersionName(CommonUtils.getContext());
        String app_version;
        if (!TextUtils.isEmpty(soft_ver)) {
            // Removes the dots from the version name, so "6.2.1" becomes "621". A null or empty
            // version name gives "".
            app_version = soft_ver.replace(".", "");
        } else {
            app_version = "";
        }
        String softName = ChannelNames.primaryName;
        String softId = ChannelNames.primaryId;
        // A HashMap does not keep insertion order, so the order of keys in the JSON is
        // unspecified.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ACCID, accountId);
        params.put(KEY_ACCOUNT_NAME, accountname);
        // The password goes through DeviceUtils.encodePassword before it is placed in the map.
        params.put(KEY_PASSWORD, DeviceUtils.encodePassword(password));
        params.put(KEY_USER_TYPE, "" + usertype);
        params.put(KEY_LOGIN, login);
        params.put(KEY_KEY, CloudKeyInteractor.getInstance().getKey());
        params.put(KEY_UID, DeviceUtils.getImei(CommonUtils.getContext()));
        params.put(KEY_ANDROID_ID, DeviceUtils.getAndroidId(CommonUtils.getContext()));
        params.put(KEY_APPQID_UPPER, EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null));
        params.put(KEY_SOFTNAME, softName);
        params.put(KEY_SOFT_ID, softId);
        params.put(KEY_SOFT_VER, soft_ver);
        params.put(KEY_OS, "Android");
        params.put(KEY_OS_VERSION, DeviceUtils.getOsVersion());
        params.put(KEY_DEVICE, URLEncoder.encode(DeviceUtils.getDeviceModel()));
        params.put(KEY_CLIENT, "androidapp");
        params.put(KEY_TODAY_INTEGRAL, String.valueOf(integral));
        params.put(KEY_APP_VERSION, app_version);
        JSONObject jsonObject = new JSONObject(params);
        String base64 = null;
        try {
            // getBytes("utf-8") declares UnsupportedEncodingException, which is why the encoding
            // step sits in a try block.
            base64 = Base64.encodeToString(jsonObject.toString().getBytes
                    ("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url+base64;
    }


    /**
     * 设置已登录账号的公共参数
     *
     * @param params
     */
    public static void addAccountParams(ArrayList<NameValuePair> params) {
        // Same seven pairs as addLoginParams, but "ttaccid" comes from the current login state and
        // is null when logged out.
        accountId = null;
        loginManager = LoginHelper.getInstance(CommonUtils.getContext());
        loginInfo = loginManager.getLoginInfo(CommonUtils.getContext());
        if (loginManager.isLogin()) {
            accountId = loginInfo.getAccid();
        }
        params.add(new BasicNameValuePair(KEY_IME, DeviceUtils.getImei(com.cyralin.eastfirst.AppConfig.getAppContext())));
        params.add(new BasicNameValuePair(KEY_APPQID, EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null)));
        params.add(new BasicNameValuePair(KEY_APPTYPEID, AppConfig.appTypeId));
        params.add(new BasicNameValuePair(KEY_VER, DeviceUtils.getVersionName(CommonUtils.getContext())));
        params.add(new BasicNameValuePair(KEY_OS, "Android " + DeviceUtils.getOsVersion()));
        params.add(new BasicNameValuePair(KEY_TTACCID, accountId));
        params.add(new BasicNameValuePair(KEY_ANDROID_ID, DeviceUtils.getAndroidId(CommonUtils.getContext())));
    }

}
