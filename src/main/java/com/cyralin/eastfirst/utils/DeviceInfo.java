/*
 * Gives the values that requests send as static getters, so callers need no context. Each getter
 * hands off to the class that owns the value: DeviceUtils and NetworkUtils for hardware and
 * network, LoginHelper for the account, and two different AppConfig classes. The imported
 * AppConfig supplies the context, qid, ad position and place, while config.AppConfig is written
 * out in full for the type id and app version. Location is read from the last known GPS or network
 * fix and never requested fresh.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.manager.AdResponseManager;
import com.cyralin.eastfirst.config.ChannelNames;

import java.util.Locale;

/**
 * The device, app, user and place values that the requests send, read without a context: each
 * one comes from the application context in AppConfig and the classes that keep it (DeviceUtils,
 * LoginHelper, ChannelNames, config.AppConfig, the "app_qid" preference).
 */
public class DeviceInfo {

    /**
     * Every getter without a context parameter depends on the context this returns.
     */
    private static Context context() {
        return AppConfig.getContext();
    }

    public static boolean isLoggedIn() {
        return LoginHelper.getInstance(context()).isLogin();
    }

    public static String getAccid() {
        return LoginHelper.getInstance(context()).getAccid();
    }

    public static String getUserKey() {
        return LoginHelper.getInstance(context()).getToken();
    }

    public static String getImei() {
        return DeviceUtils.getImei(context());
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(context());
    }

    /**
     * Whether a device id exists is judged by the IMEI, not by getDeviceId.
     */
    public static boolean hasDeviceId() {
        return !TextUtils.isEmpty(getImei());
    }

    public static String getAndroidId() {
        return DeviceUtils.getAndroidId(context());
    }

    public static boolean hasAndroidId() {
        return !TextUtils.isEmpty(getAndroidId());
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getMacAddress() {
        return DeviceUtils.getMacAddress(context());
    }

    public static String getIpAddress() {
        return DeviceUtils.getIp(context());
    }

    /** The install channel id ("app_qid"), else the one of this launch. */
    public static String getQid() {
        // A saved "app_qid" wins; AppConfig.qid is used only when none was stored.
        return EastnewsPrefs.getString(context(), "app_qid", AppConfig.qid);
    }

    public static String getTypeId() {
        // Written out in full because the imported AppConfig is a different class.
        return com.cyralin.eastfirst.config.AppConfig.appTypeId;
    }

    public static String getAppVersion() {
        return com.cyralin.eastfirst.config.AppConfig.appVer;
    }

    public static String getVersion() {
        return DeviceUtils.getVersionName(context());
    }

    public static String getChannel() {
        return DeviceUtils.getChannel(context());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOem() {
        return Build.MANUFACTURER;
    }

    public static String getMachine() {
        return DeviceUtils.getMachineInfo();
    }

    public static String getCpuModel() {
        return DeviceUtils.getCpuType(context());
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    public static String getOs() {
        // No separator is added: an OS version of "9" gives "Android9".
        return "Android" + DeviceUtils.getOsVersion();
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        return CommonUtils.getUserAgent();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(context());
    }

    /**
     * For callers that have their own context; the no-argument form uses the application context.
     */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /** The network operator's name. */
    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A null operator name becomes "", so the request never sends the text "null" for it.
        return name == null ? "" : name;
    }

    /** The network operator's code (MCC and MNC), "" when there is none. */
    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getNetworkOperator();
        // A null code becomes "" here as well.
        return code == null ? "" : code;
    }

    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth(context());
    }

    public static int getScreenHeight() {
        return DeviceUtils.getScreenHeight(context());
    }

    /** Width by height in pixels, e.g. "1080*1920". */
    public static String getScreenSize() {
        return getScreenWidth() + "*" + getScreenHeight();
    }

    /** The screen's dots per inch. */
    public static String getResolution() {
        return String.valueOf(context().getResources().getDisplayMetrics().densityDpi);
    }

    public static String getScreenDensity() {
        // This is the scale factor against 160 dpi, so a 480 dpi screen gives "3.0".
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return String.valueOf(dm.density);
    }

    public static String getPosition() {
        return AppConfig.adPosition;
    }

    public static String getCity() {
        return AppConfig.city;
    }

    public static String getCityCode() {
        return AppConfig.currentCity;
    }

    public static String getLocation() {
        // Province and city are joined with no separator.
        return AppConfig.province + AppConfig.city;
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as location enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            // A GPS fix is preferred; the network fix is used only when GPS has none, and with
            // neither the result is null.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            // no permission or no provider
            return null;
        }
    }

    public static String getLat() {
        Location location = lastLocation();
        // With no fix the request gets "" rather than a number.
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLng() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * The ad slots of the last union ad reply ("position:type,..."), or "null".
     */
    public static String getSlotInfo() {
        return AdResponseManager.getInstance(context()).getSlotInfo();
    }

    /**
     * Each action's code is its index plus one, so reordering or inserting entries changes the
     * codes sent.
     */
    private static final String[] VIDEO_ACTIONS = {"play", "pause", "playend", "newslist", "detailpg"};

    /**
     * The code of a video action: its place in play, pause, playend, newslist, detailpg (from 1),
     * or "0" for another action.
     */
    public static String toActionCode(String action) {
        // For example, "pause" sits at index 1, so it gives "2"; a null or unknown action matches
        // nothing and gives "0".
        for (int i = 0; i < VIDEO_ACTIONS.length; i++) {
            if (VIDEO_ACTIONS[i].equals(action)) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }
}
