package com.cyralin.eastfirst.business.thirdplatform.auth2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the third-party apps that links and sign-in hand over to.
 */
public class ThirdPlatformAuthUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
