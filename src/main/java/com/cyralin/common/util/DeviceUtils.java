/*
 * Collects facts about the device, the app and the network from Build, system services, the
 * package manager and the preferences. Most getters catch their own failures and return "" instead
 * of null. getUid, getCuid and getDeviceType all resolve through the fallback chain in
 * getDeviceId. The model getters read Build.MODEL, and md5, hash, sign and encodePassword all call
 * Md5Utils.md5. The class has no fields of its own: anything that lasts lives in the preferences,
 * and only the generated id is written there.
 */
package com.cyralin.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

/**
 * Facts about the device and the installed app that the requests and reports send: identifiers,
 * model, OS and app version, screen size, network, and the digests the requests are signed with.
 */
public class DeviceUtils {

    /**
     * Preferences key of the generated id; once it is written, every later call reuses it.
     */
    private static final String KEY_UUID = "device_uuid";
    /**
     * The date text is appended unchanged, so one day written in two different formats gives two
     * separate flags.
     */
    private static final String KEY_LOG_DATE = "log_uploaded_";

    /** IMEI when the phone grants it, else "". */
    public static String getImei(Context context) {
        // Catching Throwable also covers the SecurityException thrown when the phone-state
        // permission is missing. A denied permission therefore yields "", the same as a null IMEI.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the IMEI alone, without the fallbacks of getDeviceId, so the result can be "".
     */
    public static String getDeviceKey(Context context) {
        return getImei(context);
    }

    public static String getAndroidId(Context context) {
        // A null from Settings becomes "", so the emptiness checks in getDeviceId treat both cases
        // alike.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A generated id kept in the preferences, stable across launches. */
    public static String getUuid(Context context) {
        String uuid = EastnewsPrefs.getString(context, KEY_UUID, null);
        // isEmpty is true both for a missing key (null default) and for a stored empty string; in
        // either case a new id is generated and stored.
        if (TextUtils.isEmpty(uuid)) {
            // Removing the four dashes leaves 32 lowercase hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            EastnewsPrefs.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /** The IMEI, else the Android id, else the stored generated id. */
    public static String getDeviceId(Context context) {
        // Example: with no IMEI and an Android id of "abc", the result is "abc". If both are
        // empty, the generated id is used, and getUuid never returns empty.
        String id = getImei(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = getUuid(context);
        }
        return id;
    }

    public static String getDeviceId() {
        // Same lookup, but with the context held by AppConfig.
        return getDeviceId(AppConfig.getContext());
    }

    public static String getUid(Context context) {
        return getDeviceId(context);
    }

    public static String getCuid(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceType(Context context) {
        return getDeviceId(context);
    }

    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for the WiFi service. A null service, connection info
            // or address, or any thrown failure, gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getIp(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6. It returns "" when no such address exists or enumeration throws, including
            // when the interface list is null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            // no interface readable
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemType(Context context) {
        return "Android";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOemName(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getMachineInfo() {
        // Tab-separated fields: brand, manufacturer, model, device, release, then SDK level.
        return Build.BRAND + "\t" + Build.MANUFACTURER + "\t" + Build.MODEL + "\t" + Build.DEVICE
                + "\t" + Build.VERSION.RELEASE + "\t" + Build.VERSION.SDK_INT;
    }

    public static String getCpuType(Context context) {
        // The first entry is the ABI the device prefers; the result is "" when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name. An id of 0 means it was not found, and 0
        // is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, such as the package not being found, becomes null, which the version
            // getters turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /** The version code, as text. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Example: versionCode 120 gives "120".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static Bitmap getAppIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The bitmap held by the drawable is returned as it is, without being drawn anew.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Other drawables, such as vector or adaptive icons, are drawn onto a new ARGB_8888
        // bitmap. A sizeless drawable reports -1, which is raised to 1 so that createBitmap
        // accepts it.
        int w = Math.max(icon.getIntrinsicWidth(), 1);
        int h = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** An apk file is complete when the package manager can read it. */
    public static boolean isApkComplete(Context context, String apkPath) {
        // getPackageArchiveInfo returns null for a missing, partial or unparsable file, so a
        // half-written download reads as incomplete.
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    public static String getApkVersionName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.versionName;
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is shared through a FileProvider under the authority "<package>.fileprovider".
        // getUriForFile throws when no provider with that authority covers the path.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** A newer version than the installed one has been announced ("apk_versionname"). */
    public static boolean needAutoInstall(Context context) {
        String announced = EastnewsPrefs.getString(context, "apk_versionname", null);
        // Any difference from the installed name counts, ignoring case, and versions are not
        // ordered. For example, "2.1" and "1.9" each give true against an installed "2.0".
        return !TextUtils.isEmpty(announced) && !announced.equalsIgnoreCase(getVersionName(context));
    }

    public static String getChannel(Context context) {
        return ChannelNames.channelName;
    }

    public static String getNewsFrom(Context context) {
        return ChannelNames.channelId;
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /** A random number sent with requests so that no cache answers them. */
    public static String getRand(Context context) {
        // The value ranges from 0 to 2147483646.
        return String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    }

    public static String getShareImagePath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is used then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "share_image.png").getAbsolutePath();
    }

    /** The last path segment of a URL without its extension or query. */
    public static String getFileName(String url) {
        // Example: ".../a/b.apk?x=1" is cut at '?', then after the last '/' to "b.apk", and the
        // dot at index 1 leaves "b". With no '/', the whole text is kept.
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot, such as ".apk", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String md5(String text) {
        return Md5Utils.md5(text);
    }

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }

    public static String sign(String text) {
        return Md5Utils.md5(text);
    }

    public static String encodePassword(String password) {
        return Md5Utils.md5(password);
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String fileMd5(File file) {
        InputStream in = null;
        try {
            // Reads the file in 8 KB chunks, so a large file is hashed without being loaded whole.
            // A missing file or a read error gives "".
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xFF removes the sign extension, so each byte prints as two lowercase hex
                // digits; for example, -1 gives "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            // Closing in finally releases the stream on success and on failure. A close error is
            // ignored because the result is already settled.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares year and day of year in the default time zone. 23:59 and 00:01 on consecutive
        // dates are therefore different days, even though only two minutes apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Context context, long time1, long time2) {
        // The context is unused; this runs the same check.
        return isSameDay(time1, time2);
    }

    /** Whether the log of the given date has been marked as sent. */
    public static boolean hasLogForDate(Context context, String date) {
        // A date that was never marked reads as false.
        return EastnewsPrefs.getBoolean(context, KEY_LOG_DATE + date, false);
    }
}
