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

    /**
     * A push message that carries a page arrived (src names the push channel): recorded in the
     * app's event log.
     */
    public void startPushService(Context context, String url, String src) {
        logPush("push_received", url, src);
    }

    /** The push's receipt report (推送上报): recorded in the app's event log. */
    public void sendStatistics(String title, String url) {
        logPush("push_report", url, title);
    }

    private void logPush(String type, String url, String extra) {
        try {
            org.json.JSONObject event = new org.json.JSONObject();
            event.put("url", url == null ? "" : url);
            event.put("extra", extra == null ? "" : extra);
            long now = System.currentTimeMillis();
            com.cyralin.eastfirst.common.database.AppLogDao.getInstance(context)
                    .insertLog(type, event.toString(), now, null);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** Stops the periodic report, if one runs. */
    public void stopPeriodicReport() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }
}
