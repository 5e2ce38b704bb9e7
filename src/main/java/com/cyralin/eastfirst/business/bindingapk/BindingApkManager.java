package com.cyralin.eastfirst.business.bindingapk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app that installed this one when it came bundled with another app ("bound" to it): its
 * package name, sent with the first feed request so the server can credit it.
 */
public class BindingApkManager {

    /**
     * The installing package, or the text "null" when the app was not installed by another app.
     */
    public static String getBindSource(Context context) {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(installer) ? "null" : installer;
    }
}
