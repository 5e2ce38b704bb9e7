/*
 * Holds one process-wide WeChat API handle and one checker instance. getInstance also makes sure
 * the handle exists.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat handle (registered with the app's WeChat id) and whether WeChat is installed.
 */
public class ThirdPartyAppChecker {

    public static IWXAPI wxApi;
    private static ThirdPartyAppChecker instance;
    private final Context context;

    private ThirdPartyAppChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ThirdPartyAppChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdPartyAppChecker(context);
        }
        // Runs on every call, but the null check inside register means the handle is created and
        // registered only once.
        register(context);
        return instance;
    }

    public static void register(Context context) {
        if (wxApi == null) {
            // The application context is used so the static handle does not keep an activity
            // alive.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareSdkConfig.wxAppId);
            wxApi.registerApp(ShareSdkConfig.wxAppId);
        }
    }

    public boolean isWxInstalled() {
        try {
            // If the package is not installed, this throws NameNotFoundException, and the method
            // returns false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
