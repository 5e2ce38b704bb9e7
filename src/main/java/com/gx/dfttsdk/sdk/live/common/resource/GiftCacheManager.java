/*
 * Singleton that fetches the room's gift list and prepares each gift's animation zip on disk.
 * loadGifts stores a GiftQueueListener, fills pendingGifts from the server reply and starts
 * processNext, which takes one gift at a time. A gift with an unusable key, short name or URL is
 * dropped; a gift marked for cache reuses a cached zip and directory; otherwise the zip is
 * downloaded and unzipped, and every finish or failure callback calls processNext again. Finished
 * gifts land in readyGifts, and once pendingGifts is empty the listener gets a copy of them.
 * prepareGift runs the same checks and download for a single gift with its own callback and leaves
 * both queues alone.
 */
package com.gx.dfttsdk.sdk.live.common.resource;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gx.dfttsdk.live.core_framework.common.net.callback.DataCallback;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.FileCallback;
import com.gx.dfttsdk.live.core_framework.util.text.StringHelper;
import com.gx.dfttsdk.sdk.live.business.normal.gift.request.GiftRequest;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftResourceUtils;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.ZipUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import okhttp3.Response;
import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 礼物缓存数据管理类
 */
public class GiftCacheManager {
    private static GiftCacheManager instance;
    /**
     * Filled lazily from DFTTSdkLive when not yet set, and used to resolve the unzip target
     * directory.
     */
    private Context context;

    /**
     * 待处理队列
     */
    private LinkedList<LiveGift> pendingGifts = new LinkedList<>();
    /**
     * 已经准备就绪的队列
     */
    private LinkedList<LiveGift> readyGifts = new LinkedList<>();

    private GiftCacheManager() {

    }

    /**
     * Double-checked lazy creation, so that concurrent first callers share one instance.
     */
    public static GiftCacheManager getInstance() {
        if (instance == null) {
            synchronized (GiftCacheManager.class) {
                if (instance == null) {
                    instance = new GiftCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * 不带回调地重新加载
     */
    public synchronized void refresh() {
        // Passing null replaces any stored listener, so a chain started by an earlier loadGifts
        // call finishes without calling that caller's onLoaded or onError.
        loadGifts(null);
    }

    /**
     * 加载礼物列表
     *
     * @param listener 礼物加载完毕回调
     */
    public synchronized void loadGifts(final GiftQueueListener listener) {
        if (EmptyChecks.isEmpty(context)) {
            this.context = DFTTSdkLive.getInstance().getContext();
        }
        // Only one listener is kept and each call replaces the previous one; readyGifts is emptied
        // now, before the request returns.
        this.listener = listener;
        readyGifts.clear();
        GiftRequest.getInstance().requestGiftList(context, "", new DataCallback<ServerGift, ArrayList<LiveGift>>() {
            @Override
            public void onSuccess(ArrayList<LiveGift> liveGiftList, ServerGift serverGift, @Nullable Response response) {
                // An empty or missing list reports onError and leaves pendingGifts and any running
                // chain as they were.
                if (EmptyChecks.isEmpty(liveGiftList)) {
                    if (GiftCacheManager.this.listener != null) {
                        GiftCacheManager.this.listener.onError();
                    }
                } else {
                    // The new list replaces, rather than extends, whatever was still pending.
                    pendingGifts.clear();
                    pendingGifts.addAll(liveGiftList);
                    Logger.debug(pendingGifts);
                    // A running chain is not restarted here: when its current gift finishes,
                    // processNext takes the next gift from this new list.
                    if (!processing) {
                        processNext();
                    }
                }
            }

            @Override
            public void onError(String code, String msg, @Nullable Response response, @Nullable Exception exception) {
                if (GiftCacheManager.this.listener != null) {
                    GiftCacheManager.this.listener.onError();
                }
            }
        });
    }

    /**
     * 下载礼物监听
     */
    public interface GiftDownloadListener {

        /**
         * Result of prepareGift; onSuccess receives the same LiveGift object with both local paths
         * set.
         */
        public void onSuccess(LiveGift liveGift);

        public void onFailure();
    }

    /**
     * The last listener given to loadGifts, read when the chain finds pendingGifts empty.
     */
    private GiftQueueListener listener;

    /**
     * 是否有礼物处理链正在进行
     */
    private boolean processing;

    /**
     * 处理下一个礼物
     */
    private synchronized void processNext() {
        if (EmptyChecks.isEmpty(context)) {
            this.context = DFTTSdkLive.getInstance().getContext();
        }
        // With nothing pending, the chain ends: processing drops to false and the listener
        // receives a copy of readyGifts, so a later clear by loadGifts does not change the list
        // already delivered.
        if (EmptyChecks.isEmpty(pendingGifts)) {
            processing = false;
            if (listener != null) {
                listener.onLoaded(new LinkedList<>(readyGifts));
            }
        } else {
            // The gift leaves the queue before any check, so a gift that fails at any step is
            // dropped, not retried.
            LiveGift liveGift = pendingGifts.removeFirst();
            processing = true;
            // A gift is usable only with a key starting "f:", a non-empty short name that is a
            // single file name, and a non-empty URL. For example, short name "abc.zip" passes
            // while "../x" fails.
            if (EmptyChecks.isEmpty(liveGift) || StringHelper.isEmpty(liveGift.getAnimResourceKey())
                    || !StringHelper.startsWith(liveGift.getAnimResourceKey(), "f:") || StringHelper.isEmpty(liveGift.getAnimResourceKeySimple())
                    || !isPlainFileName(liveGift.getAnimResourceKeySimple())
                    || StringHelper.isEmpty(liveGift.getAnimResourceUrl())) {
                // Skips recurse while still holding the lock; Java monitors are reentrant, so this
                // does not block.
                processNext();
            } else if (liveGift.isFromCache()) {//本地缓存
                // The cached zip and the unzip directory are both named after the short name, and
                // the plain-file-name rule keeps both paths directly inside ZIP_DIR and the target
                // directory.
                String zipFilePath = GiftResourceUtils.ZIP_DIR + File.separator + liveGift.getAnimResourceKeySimple();
                String targetDirectoryPath = GiftResourceUtils.getTargetDirectory(this.context) + File.separator + liveGift.getAnimResourceKeySimple();
                final File zipFile = new File(zipFilePath);
                File targetDirectory = new File(targetDirectoryPath);
                // When both the zip and the directory are present, the gift is ready with no I/O
                // beyond the existence checks.
                if (zipFile != null && zipFile.exists()) {
                    if (targetDirectory != null && targetDirectory.exists()) {
                        Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                        liveGift.setLocalFilePath(targetDirectoryPath);
                        liveGift.setLocalZipPath(zipFilePath);
                        readyGifts.add(liveGift);
                        processNext();
                    } else {
                        // When the zip is present but not yet unzipped, it is unzipped in place
                        // before the gift counts as ready.
                        GiftResourceUtils.unzip(context, zipFile.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.OnUnzipListener() {
                            @Override
                            public void onUnzip(String zipFilePath, String targetDirectoryPath) {
                                // Empty paths from the unzip listener mean failure; the gift is
                                // dropped and the chain moves on.
                                if (StringHelper.isEmpty(zipFilePath) || StringHelper.isEmpty(targetDirectoryPath)) {
                                    processNext();
                                } else {
                                    Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                                    liveGift.setLocalFilePath(targetDirectoryPath);
                                    liveGift.setLocalZipPath(zipFilePath);
                                    readyGifts.add(liveGift);
                                    processNext();
                                }

                            }
                        });
                    }
                } else {
                    // With no cached zip, the gift takes the same download-and-unzip path as a
                    // gift that does not use the cache.
                    OkHttpUtils.getInstance();
                    OkHttpUtils.get(liveGift.getAnimResourceUrl())
                            .execute(new FileCallback(GiftResourceUtils.ZIP_DIR, liveGift.getAnimResourceKeySimple()) {
                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    // Every outcome of a download (a file, an empty result or
                                    // onError) ends in processNext, which keeps the chain moving
                                    // one gift at a time.
                                    if (EmptyChecks.isEmpty(file)) {
                                        processNext();
                                    } else {
                                        GiftResourceUtils.unzip(context, file.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.OnUnzipListener() {
                                            @Override
                                            public void onUnzip(String zipFilePath, String targetDirectoryPath) {
                                                if (StringHelper.isEmpty(zipFilePath) || StringHelper.isEmpty(targetDirectoryPath)) {
                                                    processNext();
                                                } else {
                                                    Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                                                    liveGift.setLocalFilePath(targetDirectoryPath);
                                                    liveGift.setLocalZipPath(zipFilePath);
                                                    readyGifts.add(liveGift);
                                                    processNext();
                                                }

                                            }
                                        });

                                    }
                                }

                                @Override
                                public void downloadProgress(long bytesWritten, long totalSize, float progress, long networkSpeed) {
                                    // Download progress is only logged.
                                    Logger.debug("liveGift.getAnimResourceKeySimple()>>" + liveGift.getAnimResourceKeySimple() + "\nprogress>>" + progress + "\nnetworkSpeed>>" + networkSpeed);
                                }

                                @Override
                                public void onError(String code, String msg, Call call, Response response, Exception exception) {
                                    processNext();
                                }
                            });
                }
            } else {//服务端下载
                // Gifts not marked for cache are always downloaded, even when a zip with that name
                // already exists; FileCallback saves the download in ZIP_DIR under the short name.
                OkHttpUtils.getInstance();
                OkHttpUtils.get(liveGift.getAnimResourceUrl())
                        .execute(new FileCallback(GiftResourceUtils.ZIP_DIR, liveGift.getAnimResourceKeySimple()) {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                if (EmptyChecks.isEmpty(file)) {
                                    processNext();
                                } else {
                                    GiftResourceUtils.unzip(context, file.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.OnUnzipListener() {
                                        @Override
                                        public void onUnzip(String zipFilePath, String targetDirectoryPath) {
                                            if (StringHelper.isEmpty(zipFilePath) || StringHelper.isEmpty(targetDirectoryPath)) {
                                                processNext();
                                            } else {
                                                Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                                                liveGift.setLocalFilePath(targetDirectoryPath);
                                                liveGift.setLocalZipPath(zipFilePath);
                                                readyGifts.add(liveGift);
                                                processNext();
                                            }

                                        }
                                    });

                                }
                            }

                            @Override
                            public void downloadProgress(long bytesWritten, long totalSize, float progress, long networkSpeed) {
                                Logger.debug("liveGift.getAnimResourceKeySimple()>>" + liveGift.getAnimResourceKeySimple() + "\nprogress>>" + progress + "\nnetworkSpeed>>" + networkSpeed);
                            }

                            @Override
                            public void onError(String code, String msg, Call call, Response response, Exception exception) {
                                // A failed download drops the gift and continues the chain.
                                processNext();
                            }
                        });
            }
        }

    }

    /**
     * 单个礼物资源的加载
     */
    public synchronized void prepareGift(LiveGift liveGift, final GiftDownloadListener callback) {
        // Works on one gift outside the queues and reports straight to callback, which may be
        // null; readyGifts, pendingGifts and processing are untouched.
        if (EmptyChecks.isEmpty(context)) {
            this.context = DFTTSdkLive.getInstance().getContext();
        }
        // Uses the same acceptance rules as processNext; a gift that fails them gets onFailure at
        // once, with no I/O.
        if (EmptyChecks.isEmpty(liveGift) || StringHelper.isEmpty(liveGift.getAnimResourceKey())
                || !StringHelper.startsWith(liveGift.getAnimResourceKey(), "f:") || StringHelper.isEmpty(liveGift.getAnimResourceKeySimple())
                || !isPlainFileName(liveGift.getAnimResourceKeySimple())
                || StringHelper.isEmpty(liveGift.getAnimResourceUrl())) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            if (liveGift.isFromCache()) {//本地缓存
                String zipFilePath = GiftResourceUtils.ZIP_DIR + File.separator + liveGift.getAnimResourceKeySimple();
                String targetDirectoryPath = GiftResourceUtils.getTargetDirectory(this.context) + File.separator + liveGift.getAnimResourceKeySimple();
                final File zipFile = new File(zipFilePath);
                File targetDirectory = new File(targetDirectoryPath);
                // Unlike processNext, a cached zip without its unzipped directory is not unzipped
                // here; that case falls through to a fresh download.
                if (zipFile != null && zipFile.exists() && targetDirectory != null && targetDirectory.exists()) {
                    Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                    liveGift.setLocalFilePath(targetDirectoryPath);
                    liveGift.setLocalZipPath(zipFilePath);
                    if (callback != null) {
                        callback.onSuccess(liveGift);
                    }
                    // Returns early, so the download below runs only when the cache cannot be
                    // used.
                    return;
                }
            }
            //服务端下载
            OkHttpUtils.getInstance();
            OkHttpUtils.get(liveGift.getAnimResourceUrl())
                    .execute(new FileCallback(GiftResourceUtils.ZIP_DIR, liveGift.getAnimResourceKeySimple()) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            // A download error, an empty file or empty unzip paths each end in
                            // onFailure; on success the gift carries both local paths before
                            // onSuccess is called.
                            if (EmptyChecks.isEmpty(file)) {//文件下载失败
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            } else {
                                GiftResourceUtils.unzip(context, file.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.OnUnzipListener() {
                                    @Override
                                    public void onUnzip(String zipFilePath, String targetDirectoryPath) {
                                        if (StringHelper.isEmpty(zipFilePath) || StringHelper.isEmpty(targetDirectoryPath)) {//文件解压失败
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        } else {
                                            Logger.debug("targetDirectoryPath>>" + targetDirectoryPath + "\nzipFilePath>>" + zipFilePath);
                                            liveGift.setLocalFilePath(targetDirectoryPath);
                                            liveGift.setLocalZipPath(zipFilePath);
                                            if (callback != null) {
                                                callback.onSuccess(liveGift);
                                            }
                                        }

                                    }
                                });

                            }
                        }

                        @Override
                        public void downloadProgress(long bytesWritten, long totalSize, float progress, long networkSpeed) {
                            Logger.debug("liveGift.getAnimResourceKeySimple()>>" + liveGift.getAnimResourceKeySimple() + "\nprogress>>" + progress + "\nnetworkSpeed>>" + networkSpeed);
                        }

                        @Override
                        public void onError(String code, String msg, Call call, Response response, Exception exception) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }

    }

    /**
     * 资源名是否为单一的文件名(不含目录层级)
     */
    private static boolean isPlainFileName(String name) {
        // Rejects null, ".", "..", and any name holding '/' or '\'; the final check compares the
        // name with File.getName() so no parent part survives. For example, "gift.zip" passes,
        // while "a/gift.zip" and ".." fail.
        return name != null && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    /**
     * 礼物加载的回调
     */
    public interface GiftQueueListener {

        /**
         * Receives a copy of readyGifts in the order the gifts finished, which is the server order
         * minus any dropped gifts.
         */
        public void onLoaded(LinkedList<LiveGift> giftQueue);

        /**
         * Called when the list request fails or returns no gifts; failures of single gifts do not
         * reach it.
         */
        public void onError();
    }
}
