/*
 * Prefetches video URLs one at a time through a DownloadService and keeps a persisted
 * LinkedHashMap of URLs already fetched, so they are not queued again. enqueue adds new URLs to
 * pendingUrls and pendingUrlMap, which change together, and starts the chain when nothing is
 * running. The head of pendingUrls is the active download. startNextDownload fetches the head; the
 * progress listener or the failure callback then drops the head and calls startNextDownload again,
 * until the queue empties or the network is gone. Only the first Context passed to getInstance is
 * kept.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.download.DownloadFactory;
import com.cyralin.common.download.DownloadInfo;
import com.cyralin.common.download.ProgressListener;
import com.cyralin.common.download.DownloadService;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.eastfirst.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDownloadUrlCache {

    private static volatile VideoDownloadUrlCache INSTANCE;
    private Context context;
    private DownloadService downloadService;

    private static final String CACHE_NAME = "video_downlaod_url";
    private static final String CACHE_KEY = CACHE_NAME + "_key";
    /**
     * Cap on recorded URLs; once the stored map holds more than 500, recordDownloaded removes the
     * oldest 250 before adding.
     */
    private static final int MAX_SIZE = 500;
    /**
     * FIFO of pending downloads; index 0 is the one in flight.
     */
    private List<DownloadInfo> pendingUrls = Collections.synchronizedList(new ArrayList<DownloadInfo>());
    /**
     * Mirror of pendingUrls keyed by URL, used for duplicate checks in enqueue.
     */
    private Map<String, Boolean> pendingUrlMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Latest call started; the failure callback compares against it to ignore older calls.
     */
    private Call downloadCall;
    private boolean isDownloading = false;

    /**
     * The Context is set only when the instance is first made, so later callers' contexts are
     * ignored.
     */
    public static VideoDownloadUrlCache getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (VideoDownloadUrlCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VideoDownloadUrlCache();
                    INSTANCE.context = context;
                }
            }
        }
        return INSTANCE;
    }

    public void enqueue(List<DownloadInfo> urls) {
        if ((urls == null) || urls.isEmpty()) return;
        for (DownloadInfo videoBean : urls) {
            if ((videoBean == null) || TextUtils.isEmpty(videoBean.getUrl())) continue;
            String videoUrl = videoBean.getUrl();
            // Skips URLs recorded on disk and those already queued, so a URL sits in the queue at
            // most once.
            if (isDownloaded(videoUrl) || pendingUrlMap.containsKey(videoUrl)) continue;
            pendingUrls.add(videoBean);
            pendingUrlMap.put(videoUrl, true);
        }
        // While a download runs, a call only adds to the queue; the running chain picks the new
        // entries up.
        if(!isDownloading){
            startNextDownload();
        }
    }

    private ProgressListener listener = new ProgressListener() {

        @Override
        public void update(long progress, long total, boolean done) {
            if(downloadCall!=null){
                downloadCall.cancel();
                recordDownloaded(pendingUrls.get(0).getUrl());
                pendingUrlMap.remove(pendingUrls.get(0).getUrl());
                pendingUrls.remove(0);
                startNextDownload();
            }
        }
    };

    private void startNextDownload() {
        // With no connection nothing starts, and isDownloading is cleared.
        if (NetworkUtils2.isConnected(context)) {
            if (!pendingUrls.isEmpty()) {
                isDownloading = true;
                // The service is built once and reused, bound to the shared progress listener.
                if(downloadService ==null) {
                    downloadService = DownloadFactory.create2(listener);
                }
                downloadCall = downloadService.download(pendingUrls.get(0).getUrl());
                downloadCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        // Ignores callbacks from replaced or cancelled calls so the head is not
                        // dropped twice.
                        if (call != downloadCall || call.isCanceled()) return;
                        // A failed URL is removed without being recorded, so a later enqueue can
                        // queue it again.
                        pendingUrlMap.remove(pendingUrls.get(0).getUrl());
                        pendingUrls.remove(0);
                        startNextDownload();
                    }
                });
            } else {
                isDownloading = false;
            }
        } else {
            isDownloading = false;
        }
    }

    private boolean isDownloaded(String url) {
        try {
            // The record is read from disk on each check; any read or cast failure counts as not
            // downloaded.
            Map<String, Boolean> map = (LinkedHashMap<String, Boolean>) CacheUtils.readObject(context,
                    CACHE_NAME, CACHE_KEY);
            return map != null && map.containsKey(url);
        } catch (Exception e) {
            return false;
        }
    }

    private void recordDownloaded(String url) {
        if (url == null) return;
        LinkedHashMap<String, Boolean> result = new LinkedHashMap<>();
        Object object = CacheUtils.readObject(context, CACHE_NAME, CACHE_KEY);
        if (object != null) {
            try {
                result = (LinkedHashMap<String, Boolean>) object;
            } catch (Exception e) {
                result = new LinkedHashMap<>();
            }
        }
        // Drop the oldest half of the entries once the record grows too large
        if (result.size() > MAX_SIZE) {
            // MAX_SIZE >> 1 is 250, and insertion order makes the iterator's first key the oldest;
            // e.g. 501 entries become 251, then 252 after the put.
            for (int i = 0; i < MAX_SIZE >> 1; i++) {
                result.remove(result.keySet().iterator().next());
            }
        }
        result.put(url, true);
        CacheUtils.saveObject(context, CACHE_NAME, CACHE_KEY, result);
    }
}
