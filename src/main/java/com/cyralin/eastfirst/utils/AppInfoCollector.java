package com.cyralin.eastfirst.utils;

import android.content.Context;

import java.util.Timer;

/**
 * Collects the app's usage reports for the statistics server; one instance per process.
 */
public class AppInfoCollector {
    private static AppInfoCollector instance;
    private final Context context;
    private Timer reportTimer;

    private AppInfoCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoCollector(context);
        }
        return instance;
    }

    /** Stops the periodic report, if one runs. */
    public void stopPeriodicReport() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }
}
