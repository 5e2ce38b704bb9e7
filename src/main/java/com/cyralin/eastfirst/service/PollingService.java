package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;

/**
 * Started by the repeating alarm of AlarmScheduler (the main screen sets it at its start and
 * cancels it when it is destroyed): each time it loads the polling config, the channels' refresh
 * settings, into PollingConfigWorker.
 */
public class PollingService extends Service {

    /** Seconds between two polls. */
    public static final int INTERVAL_SECONDS = 30 * 60;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PollingConfigInfo info = RetrofitFactory.<ApiService>createService(ApiService.class)
                            .postPollingConfig(AppConstants.URL_POLLING_CONFIG, DeviceInfo.getPlatform(),
                                    AppConfig.appTypeId, DeviceInfo.getQid(), DeviceInfo.getVersion())
                            .execute().body();
                    PollingConfigWorker.getInstance().update(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
