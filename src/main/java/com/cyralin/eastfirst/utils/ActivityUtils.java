package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cyralin.eastfirst.common.view.activity.MainActivity;

import java.util.List;

/**
 * The app's open screens as ActivityStack keeps them: whether the app is up, and closing pages.
 */
public class ActivityUtils {

    /**
     * Some screen of the app is open.
     */
    public static boolean isAppAlive() {
        return ActivityStack.getInstance().getActivityCount() > 0;
    }

    /**
     * The main screen is open.
     */
    public static boolean isAppRunning() {
        return ActivityStack.getInstance().hasActivity(MainActivity.class.getName());
    }

    /**
     * The app's process is the one the user sees.
     */
    public static boolean isForeground() {
        Context context = CommonUtils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Closes every screen but the main one.
     */
    public static void closeActivities(Context context) {
        ActivityStack.getInstance().finishActivitiesExcept(MainActivity.class.getName());
    }

    /**
     * Closes the pages opened one inside another (detail and search pages).
     */
    public static void closeAllPages() {
        ActivityStack.getInstance().finishNestedActivities();
    }

    public static void close(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
