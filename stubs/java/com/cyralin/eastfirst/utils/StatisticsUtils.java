/*
 * Stand-in for the statistics SDK hooks that the app calls (page creation and destruction, a
 * report on resume). The statistics service is not rebuilt: the events go to the log.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.util.Log;

public class StatisticsUtils {
    private static final String TAG = "StatisticsUtils";

    public static void reportStatistics() {
        Log.d(TAG, "report");
    }

    public static void onActivityCreate(Activity activity, int flag) {
        Log.d(TAG, "create " + activity.getClass().getSimpleName() + " " + flag);
    }

    public static void onActivityDestroy(Activity activity) {
        Log.d(TAG, "destroy " + activity.getClass().getSimpleName());
    }
}
