package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the repeating alarm of AlarmScheduler would start; the main screen cancels
 * that alarm when it is destroyed.
 */
public class PollingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
