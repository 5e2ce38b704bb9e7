/*
 * Stand-in for the SessionReporter of an analytics/ad SDK (com.stat.agent.report) that no registry serves.
 * Starting it only records, in the log, that it started for this process. Its ad statistics are
 * off (isEnabled false), so the app reports its ads itself.
 */
package com.stat.agent.report;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class SessionReporter implements StatsReporter {

    private final Context context;

    public SessionReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        Log.d("SessionReporter", "started for " + context.getPackageName());
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void report() {
        Log.d("SessionReporter", "report");
    }

    @Override
    public void reportNews(List<NewsEntity> news, boolean newList, BaiDuAdStatisticsInfo info) {
        Log.d("SessionReporter", "news " + news.size());
    }
}
