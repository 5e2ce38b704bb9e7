package com.cyralin.eastfirst.business.applog.core;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.storage.EastnewsPrefs;

/**
 * Holds the report mode of the big-data event log (global config key statistics_log_report_mode).
 * While a mode other than "0" is set, the event log is reported by that mode and the interval
 * service (StatisticalService) is not started for it.
 */
public class AppLogHelper {
    private static AppLogHelper instance;
    private final Context context;
    private String reportMode;

    private AppLogHelper(Context context) {
        this.context = context.getApplicationContext();
        reloadReportMode();
    }

    public static synchronized AppLogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppLogHelper(context);
        }
        return instance;
    }

    /**
     * Reads the report mode that the global config stored last.
     */
    public void reloadReportMode() {
        reportMode = EastnewsPrefs.getString(context, "statistics_log_report_mode", "");
    }

    public boolean isActive() {
        return !TextUtils.isEmpty(reportMode) && !"0".equals(reportMode);
    }
}
