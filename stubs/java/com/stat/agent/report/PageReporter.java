/*
 * Stand-in for the PageReporter of an analytics/ad SDK (com.stat.agent.report) that no registry serves.
 * Starting it only records, in the log, that it started for this process.
 */
package com.stat.agent.report;

import android.content.Context;
import android.util.Log;

public class PageReporter {

    private final Context context;

    public PageReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        Log.d("PageReporter", "started for " + context.getPackageName());
    }
}
