/*
 * Two static checks for whether the app may post notifications. One reads the app-ops mode for the
 * notification op through reflection; the other asks PackageManager about the POST_NOTIFICATIONS
 * permission. Both return true when they cannot decide.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知权限检查类
 */
public class NotificationPermissionChecker {

    private static final String CHECK_OP_NO_THROW_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";
    public static final String TAG = "NotificationsUtils";
    /**
     * 判断通知权限是否开启，默认返回True
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabledByAppOps(Context context) {
        // Starts as true, so any thrown Exception or Error during the reflective lookup leaves the
        // answer as enabled.
        boolean isOpened = true;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsManagerClass.getMethod(CHECK_OP_NO_THROW_METHOD, int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsManagerClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);

            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored. Its int
            // code, the app's uid and the package name go to checkOpNoThrow, and only MODE_ALLOWED
            // counts as enabled.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            isOpened = ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public static boolean isNotificationPermissionGranted(Context context) {
        String packageName = context.getApplicationInfo().packageName;
        PackageManager pm = context.getPackageManager();
        // Below API level 33 the method reports granted without asking PackageManager. At 33 and
        // above, only PERMISSION_DENIED returns false, and any other result returns true.
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }
        switch (pm.checkPermission("android.permission.POST_NOTIFICATIONS", packageName)) {
            case PackageManager.PERMISSION_DENIED:
                return false;
            case PackageManager.PERMISSION_GRANTED:
                return true;
            default:
                return true;
        }
    }

}
