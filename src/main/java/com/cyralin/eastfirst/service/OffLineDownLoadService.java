package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.eastfirst.business.offdownload.core.OffLineDownloadManager;

/**
 * Runs the offline download that OffLineDownloadManager starts: "start_download" saves all its
 * channels on a worker thread, unless a download is already running; "cancel_download" stops it.
 * The service stops itself when the download ends.
 */
public class OffLineDownLoadService extends Service {

    private volatile int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        mLastStartId = startId;
        final OffLineDownloadManager manager = OffLineDownloadManager.getInstance();
        String action = intent == null ? null : intent.getAction();
        if (OffLineDownloadManager.ACTION_START_DOWNLOAD.equals(action)) {
            if (!manager.isDownloading()) {
                manager.setDownloading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        manager.downloadAllChannels();
                        manager.setDownloading(false);
                        stopSelf(mLastStartId);
                    }
                }).start();
            }
        } else if (OffLineDownloadManager.ACTION_CANCEL_DOWNLOAD.equals(action)) {
            if (manager.isDownloading()) {
                manager.stopDownload();
            }
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
