package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission; no permission named means none is needed.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return permission == null
                || context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
