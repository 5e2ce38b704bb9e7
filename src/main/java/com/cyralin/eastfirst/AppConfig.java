package com.cyralin.eastfirst;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.b.SettingPreference;

/**
 * Runtime state of the running app: the application context and main thread (filled once by
 * setContext from App.onCreate), the night-mode flag, the current channel and page, the login
 * flag and a few values the reports send. The server hosts live in config.AppConfig.
 */
public class AppConfig {

    private static Context context;
    private static Handler mainHandler;
    private static Thread mainThread;
    private static int mainThreadId;

    /** Night mode; the code reads it under both names, so both are set together. */
    public static boolean isNightMode;
    public static boolean nightMode;

    public static float density;

    public static String qid = "";
    public static String referrer = "";
    public static String appSource = "";
    public static String platform = "Android";
    public static String startType = "";
    public static String adPosition = "";

    public static String currentCity = "";
    public static String province = "";
    public static String city = "";

    public static String currentChannelType;
    public static String previousChannelType;
    public static String selectedChannelType;
    public static String infoChannelType;
    public static String infoTopicId;

    public static String userPageType;
    public static String userPageName;
    /**
     * True from the process start until the main screen's first resume has run the delayed start
     * work (MainPresenter reads it through isLogin and clears it with setLoginFlag).
     */
    public static boolean loginFlag = true;

    public static Activity currentActivity;

    public static boolean appLaunched;
    public static boolean debugEnabled;
    public static boolean skipWakeUpPush;
    public static boolean isApkDownloading;
    public static boolean isDownloadProgressShowing;
    public static boolean checkingVersion;
    public static long configSyncTime;
    /** The kind of app the ad requests report (0 when none is set). */
    public static int appKind;

    /**
     * Called once from App.onCreate on the main thread: keeps the application context, the main
     * thread and a Handler on it, and loads the stored night mode.
     */
    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
        mainThreadId = Process.myTid();
        setNightMode(new SettingPreference(context).isNightMode());
    }

    public static void setNightMode(boolean night) {
        isNightMode = night;
        nightMode = night;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static boolean isLogin() {
        return loginFlag;
    }

    public static void setLoginFlag(boolean login) {
        loginFlag = login;
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(context);
    }
}
