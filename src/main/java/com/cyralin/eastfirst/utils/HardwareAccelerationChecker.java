package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app runs hardware accelerated (the news detail screen comes in a version for each
 * case).
 */
public class HardwareAccelerationChecker {

    private static HardwareAccelerationChecker instance;

    private final boolean accelerated;

    private HardwareAccelerationChecker(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        accelerated = (info.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    public static synchronized HardwareAccelerationChecker getInstance(Context context) {
        if (instance == null) {
            instance = new HardwareAccelerationChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isHardwareAccelerated() {
        return accelerated;
    }
}
