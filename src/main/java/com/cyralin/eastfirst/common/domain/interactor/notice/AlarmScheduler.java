/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action. Both
 * methods build the same Intent with request code 0, so the PendingIntent that cancelService hands
 * to AlarmManager matches the one that startRepeatingService registered.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 闹钟定时器，定期启动服务
 */
public class AlarmScheduler {

    public static void startRepeatingService(Context context, int intervalSeconds, Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake the device, and the first trigger is
        // now. The interval is computed in int (60 seconds gives 60000 ms), so it stays in range
        // only up to 2,147,483 seconds.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                intervalSeconds * 1000, pendingIntent);
    }

    public static void cancelService(Context context,Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
