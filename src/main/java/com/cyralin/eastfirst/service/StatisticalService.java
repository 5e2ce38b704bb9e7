package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.interactor.helper.StaticsReporter;

/**
 * Posts the user action log (StaticsReporter.reportLogs) at once and then every
 * post_online_time minutes (time config intervtime, default 10). Starting it again restarts the
 * interval with the stored value.
 */
public class StatisticalService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            StaticsReporter.reportLogs();
            int minutes = EastnewsPrefs.getInt(StatisticalService.this, "post_online_time", 10);
            if (minutes > 0) {
                handler.postDelayed(this, minutes * 60 * 1000L);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(reportTask);
        handler.post(reportTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
