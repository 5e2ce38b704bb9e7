/*
 * Keeps a queue of ad NewsEntity items for one position and hands them out to feed slots, middle
 * and bottom placements, and photo-end pages. AdLoader requests ads through AdRequestModel. Its
 * LoadCallback appends each returned ad to the shared AdQueue, stamps its insert time, updates
 * minCacheCount and the list indexes, and decides whether to load again. The taking methods go
 * through pollAd, which moves ads whose cachetime has run out into expiredAds; uploadStats later
 * reports these to the server. A 403 or 404 status sets exhausted, after which loadAds and
 * loadWithCallback send no more requests.
 */
package com.cyralin.eastfirst.business.ad;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.api.AdRequestModel;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.business.ad.log.AdLogger;
import com.cyralin.eastfirst.business.ad.record.AdRecordManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.FinishSubscriber;
import com.cyralin.eastfirst.common.manager.AdResponseManager;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    private Context context;

    public static final String POS_MIDDLE = "middle";
    public static final String POS_HOTNEWS = "hotnews";
    public static final String POS_BOTTOM = "bottom";

    public static final String POS_MIDDLE_TAG = "middle";
    public static final String POS_BOTTOM_TAG = "bottom";
    public static final String POS_HOTNEWS_TAG = "hotnews";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_VIDEO_PLAY = "videoplay";
    public static final String TYPE_VIDEO_DETAIL = "videodetail";
    public static final String TYPE_VIDEO_END = "videoend";
    public static final String TYPE_PHOTO_END = "photoend";
    public static final String TYPE_VIDEO_PAUSE = "videopause";
    public static final String SCENE_SHARE = "share";
    public static final String SCENE_HOME = "home";

    private static final String TYPE_UNION = "union";
    private static final String TYPE_DSP = "dsp";

    private AdQueue queue;
    private AdLoader loader;
    private String position;
    private String channelId;
    private String sourceId;
    private int requestNum;
    /**
     * Refill threshold counted in fresh ads. It starts at 2 and is replaced by the server's
     * cachesize through setMinCacheCount, capped at MAX_CACHE_SIZE.
     */
    private int minCacheCount = 2;
    private boolean exhausted;
    private static final long CACHE_TIMEOUT_MS = 15000L;
    private static final int MAX_CACHE_SIZE = 10;
    /**
     * Feed slot indexes taken from the numeric adidx entries. positionIdxs holds every numeric
     * one; unionIdxs holds only the "union" slots not yet taken by a union ad.
     */
    private List<Integer> positionIdxs = new ArrayList<>();
    private List<Integer> unionIdxs = new ArrayList<>();
    /**
     * Time in ms at which each ad was queued, keyed by hashCode(), so two entities with equal
     * hashCodes share one timestamp; isFresh measures age from it.
     */
    private Map<Integer, Long> insertTimes = new ConcurrentHashMap<>();
    /**
     * Ads dropped as stale, waiting for uploadStats to report them and clear the list.
     */
    private List<NewsEntity> expiredAds = new ArrayList<>();

    /**
     * Compared against the status field of the server response in onResult.
     */
    private static final int RESULT_FAILED = -1;
    private static final int RESULT_SERVER_ERROR = 0;
    private static final int RESULT_SUCCESS = 1;
    private static final int HTTP_SERVER_ERROR = 500;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int HTTP_FORBIDDEN = 403;

    /**
     * Sends ad requests for the outer manager and chains follow-up loads, with at most three
     * retries in a row; retryCount is shared by every request this loader makes.
     */
    public class AdLoader {
        private final int maxRetry = 3;
        private int retryCount;

        public AdLoader(AdQueue queue) {
            // Sets the outer queue field to the AdQueue the manager's constructor just made, so
            // the loader and the manager work on one queue.
            AdCacheManager.this.queue = queue;
        }

        /**
         * One callback per request. The listener, if any, is told the outcome once, by onCompleted
         * or onError, because each clears callback after calling it.
         */
        class LoadCallback extends FinishSubscriber {
            private boolean loaded = false;
            private AdConfigManager.AdLoadListener callback;

            public LoadCallback(AdConfigManager.AdLoadListener callback) {
                this.callback = callback;
            }

            @Override
            public boolean doInBackground(Object t) {
                return handleResponse((GLCacheAdResponce) t);
            }

            public boolean handleResponse(GLCacheAdResponce responce) {
                AdResponseManager.getInstance(context).saveResponse(responce);
                if (responce != null) {
                    int cachesize = responce.getCachesize();
                    int status = responce.getStatus();
                    // Set before onResult below, so the follow-up decision already uses the
                    // server's new cachesize.
                    setMinCacheCount(cachesize);
                    List<ADPositionInfo> idxInfos = responce.getFiillidxup();
                    collectPositionIdxs(idxInfos);
                    List<NewsEntity> mlist = responce.getData();
                    boolean hasData = false;
                    if (mlist != null && !mlist.isEmpty()) {
                        // Any non-empty batch resets the retry budget, so a later error may again
                        // retry up to three times.
                        retryCount = 0;
                        loaded = true;
                        AdRecordManager.getInstance(CommonUtils.getContext()).saveAds(mlist, 1);
                        for (int i = 0; i < mlist.size(); i++) {
                            NewsEntity newsEntity = mlist.get(i);
                            // Every ad is queued, stale or not, but only fresh ones set hasData. A
                            // just-queued ad is fresh when its cachetime is positive; cachetime
                            // "0" gives a ttl of 0, and since 0 < 0 is false it counts as stale.
                            cacheAd(newsEntity);
                            if (isFresh(newsEntity)) {
                                hasData = true;
                            }
                        }
                    }

                    // A 404 or 403 status matches none of onResult's cases; exhausted is then set,
                    // so later loadAds calls do nothing.
                    onResult(status, hasData);
                    if (HTTP_NOT_FOUND == status || HTTP_FORBIDDEN == status) {
                        exhausted = true;
                    }
                }

                // Returns true whatever the response held, including null.
                return true;
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onAdLoaded(loaded);
                    callback = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onAdLoaded(false);
                    callback = null;
                }

                // The logged text becomes "null" when the throwable is null or its message is null
                // or empty.
                String error = "null";
                if (e != null) {
                    error = e.getMessage();
                }
                if (error == null || error.equals("")) {
                    error = "null";
                }
                AdLogger.log(position + " 出错了: ", error);
                // Retries only while the network is available, and only within the loader's limit
                // of three.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    retry();
                }
            }
        }

        private void retry() {
            // Example: three errors in a row run retries 1, 2 and 3; a fourth error stops here
            // until a non-empty response resets retryCount.
            if (retryCount < 3) {
                retryCount++;
                load();
            }
        }

        private void requestAds(AdConfigManager.AdLoadListener callback) {
            AdRequestModel admodel = new AdRequestModel(context);
            // The current queue size, counting stale ads too, is sent with the request.
            int cacheSize = queue.size();
            admodel.fetchAd(channelId, sourceId, requestNum, cacheSize, new AdLoader.LoadCallback(callback));
        }

        public void load() {
            requestAds(null);
        }

        public void loadWithCallback(AdConfigManager.AdLoadListener callback, int requestCount) {
            requestAds(callback);
        }

        /**
         * Follow-ups happen only while fresh ads are below the minimum. A server error consumes a
         * retry. Success with fresh ads loads again. Success with no fresh ads stops, so empty or
         * stale responses cannot cause an endless loop.
         */
        private void onResult(int result, boolean hasdata) {
            // Only fresh ads count here, so a queue full of expired ads still leads to follow-up
            // loads.
            if (countValidCache() < minCacheCount) {
                switch (result) {
                    case RESULT_FAILED:
                        break;
                    case RESULT_SERVER_ERROR:
                        AdLogger.log(position + " servererror: ", "" + result);
                        retry();
                        break;
                    case RESULT_SUCCESS:
                        if (hasdata) {
                            load();
                        }
                        break;
                }
            } else {
                AdLogger.log(position + " 获取缓存后，当前的缓存队列: ", queue.snapshot());
            }
        }
    }

    /**
     * The loader is built after the queue so that it can share it. Here position, sourceId and
     * requestNum are set for good; channelId can later change through setChannelId.
     */
    public AdCacheManager(Context context, String position, String channelId, String sourceId, int requestNum) {
        this.context = context;
        this.position = position;
        this.channelId = channelId;
        this.sourceId = sourceId;
        this.requestNum = requestNum;
        queue = new AdQueue();
        loader = new AdLoader(queue);
    }

    public String getPosition() {
        return position;
    }

    /**
     * Fresh means the time since the ad was queued is shorter than its cachetime in minutes; a
     * null entity or null cachetime is never fresh.
     */
    private boolean isFresh(NewsEntity entity) {
        if (entity != null) {
            String ttl = entity.getCachetime();
            if (ttl != null) {
                long time = 0L;
                // Example: cachetime "5" gives 5 * 60 * 1000 = 300000 ms. A non-numeric cachetime
                // makes parseInt throw NumberFormatException.
                long ttlLong = Integer.parseInt(ttl) * 60 * 1000;
                int id = entity.hashCode();
                // With no recorded insert time, time stays 0 and the age equals the current epoch
                // time in ms, which is larger than any int ttl, so the ad is stale.
                if (insertTimes.containsKey(id)) {
                    time = insertTimes.get(id);
                }
                if (System.currentTimeMillis() - time < ttlLong) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hands out one cached ad for each slot index that is at most ads.size() and tags it with that
     * index. Returns null for a null or empty ads list and stops early once pollAd has nothing
     * left.
     */
    private List<NewsEntity> fillAds(List<Integer> idxs, List<NewsEntity> ads) {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        List<NewsEntity> filledAds = null;
        int size = ads.size();

        filledAds = new ArrayList<>();
        String idx = "null";
        if (idxs != null && idxs.size() > 0) {
            for (int i = 0; i < idxs.size(); i++) {
                int idxInt = idxs.get(i);
                // Example: indexes [3, 8, 12] with 10 ads on the page fill slots 3 and 8, skip 12,
                // and report "3" to uploadStats.
                if (idxInt <= size) {
                    if ("null".equals(idx)) {
                        idx = idxInt + "";
                    }
                    NewsEntity entity = pollAd();
                    if (entity == null) {
                        break;
                    }

                    entity.setAdidx(idxInt);
                    filledAds.add(entity);
                }
            }
        }

        // Runs even when nothing was filled, in which case it reports "null", so the stale ads
        // pollAd collected are reported on every call.
        uploadStats(idx);
        return filledAds;
    }

    /**
     * Builds the overtime parameter for expiredAds through AdRecordManager and uploads it with the
     * current cache state; the list is emptied whether or not an upload was sent.
     */
    private void uploadStats(final String idx) {
        if (expiredAds != null) {
            final AdRequestModel requestModel = new AdRequestModel(context);
            final String param = AdRecordManager.getInstance(context).buildOvertimeParam(expiredAds);
            if (TextUtils.isEmpty(param)) {
                expiredAds.clear();
            } else {
                String src = "";
                // Only the source of the last expired ad is kept and sent.
                for (int i = 0; i < expiredAds.size(); i++) {
                    NewsEntity entity = expiredAds.get(i);
                    src = entity.getSource();
                }

                int cacheSize = queue.size();
                // Sends the source id, the built parameter, the queue size as text, that last
                // source and the slot idx.
                requestModel.uploadOvertime(sourceId, param, cacheSize + "", src, "null", idx, new BackgroundTask() {

                    public boolean doInBackground(Object t) {
                        UploadADOvertimeResponce responce = (UploadADOvertimeResponce) t;
                        return handleOvertime(responce);
                    }

                    public boolean handleOvertime(UploadADOvertimeResponce responce) {
                        return false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        // The stored parameter is cleared only on completion; onError leaves it in
                        // place.
                        AdRecordManager.getInstance(context).clearOvertimeParam(param);
                    }
                });

                // Cleared as soon as the request is started, so ads that expire while it runs go
                // into the next report.
                expiredAds.clear();
            }
        }
    }

    /**
     * Puts ads back at the head of the queue with a new insert time. Each one is pushed to the
     * front in list order, so [A, B, C] ends up with C first, then B, then A.
     */
    public void restoreAds(List<NewsEntity> ads) {
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                NewsEntity entity = ads.get(i);
                saveEntity(entity, false);
            }
        }
    }

    public int getCacheSize() {
        return queue.size();
    }

    public List<NewsEntity> fillAdsFor(boolean fromPositions, List<NewsEntity> ads) {
        return fromPositions ? fillAds(positionIdxs, ads) : fillAds(unionIdxs, ads);
    }

    private void cacheAd(NewsEntity newsEntity) {
        saveEntity(newsEntity, true);
    }

    /**
     * Queues the entity at the tail for newly loaded ads or at the head for restored ones, then
     * stamps its insert time; a null entity is ignored.
     */
    private void saveEntity(NewsEntity entity, boolean addtoend) {
        try {
            if (entity != null) {
                if (addtoend) {
                    queue.enqueue(entity);
                } else {
                    queue.pushFront(entity);
                }

                insertTimes.put(entity.hashCode(), System.currentTimeMillis());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes ads from the head until it finds a fresh one and moves each stale ad it passes to
     * expiredAds; every taken ad loses its insert time. If the queue runs empty, the "pre_adv"
     * flag is set and the position is supported, an ad from PresetAdProvider is returned instead.
     */
    private NewsEntity pollAd() {
        NewsEntity adN = null;
        try {
            while (true) {
                adN = queue.onFinish();
                if (adN != null) {
                    if (isFresh(adN)) {
                        removeInsertTime(adN);
                        break;
                    } else {
                        removeInsertTime(adN);
                        addExpired(adN);
                    }
                } else {
                    break;
                }
            }

            if (adN == null) {
                if (EastnewsPrefs.getBoolean(context, "pre_adv", false) && isSupportedPosition(position)) {
                    adN = PresetAdProvider.getInstance(CommonUtils.getContext()).getAd(position);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a bad cachetime, makes the result null.
            e.printStackTrace();
            adN = null;
        }

        return adN;
    }

    private void removeInsertTime(NewsEntity entity) {
        int id = entity.hashCode();
        if (insertTimes.containsKey(id)) {
            insertTimes.remove(id);
        }
    }

    private void addExpired(NewsEntity newsEntity) {
        if (expiredAds != null) {
            expiredAds.add(newsEntity);
        }
    }

    /**
     * Checks this.position; the middle, bottom, hotnews and videodetail positions allow preset
     * ads.
     */
    private boolean isSupportedPosition(String position) {
        return POS_MIDDLE.equals(this.position) || POS_BOTTOM.equals(this.position) ||
                POS_HOTNEWS.equals(this.position) || TYPE_VIDEO_DETAIL.equals(this.position);
    }

    /**
     * Synchronized list used first-in first-out: enqueue appends, pushFront inserts at the head,
     * and onFinish removes the head or returns null when the list is empty.
     */
    public class AdQueue {
        List<NewsEntity> items;

        public AdQueue() {
            items = Collections.synchronizedList(new ArrayList<NewsEntity>());
        }

        public void enqueue(NewsEntity x) throws InterruptedException {
            if (items != null) {
                items.add(x);
            }
        }

        public void pushFront(final NewsEntity x) {
            if (items != null) {
                items.add(0, x);
            }
        }

        public synchronized NewsEntity onFinish() throws InterruptedException {
            NewsEntity e = null;
            if (!items.isEmpty()) {
                e = items.remove(0);
            }

            return e;
        }

        public synchronized int size() {
            int size = 0;
            if (items != null) {
                size = items.size();
            }
            return size;
        }

        public List<NewsEntity> snapshot() {
            // Copies the items into a fixed-size list, so callers can loop over it while the queue
            // changes; the copy cannot grow or shrink and does not follow later changes.
            List<NewsEntity> list = (List) Arrays.asList(items.toArray());
            return list;
        }

        public void remove(final NewsEntity newsEntity) {
            if (newsEntity != null) {
                // Removes the first element equal to newsEntity.
                items.remove(newsEntity);
            }
        }
    }

    /**
     * A cachesize of 0 keeps the current threshold, and larger values are capped at 10: 25 becomes
     * 10 and 3 stays 3. Negative values are stored as given.
     */
    private void setMinCacheCount(int count) {
        if (count != 0) {
            minCacheCount = count > MAX_CACHE_SIZE ? MAX_CACHE_SIZE : count;
        }
    }

    /**
     * Fills positionIdxs only for the "list" position and only while it is empty, so the first
     * response that carries indexes decides them; updateAdPositions replaces them later.
     */
    private synchronized void collectPositionIdxs(List<ADPositionInfo> idxInfos) {
        if (TYPE_LIST.equals(position) && (positionIdxs == null || positionIdxs.size() == 0) && idxInfos != null &&
                idxInfos.size() > 0) {
            for (int i = 0; i < idxInfos.size(); i++) {
                ADPositionInfo idxInfo = idxInfos.get(i);
                if (idxInfo != null) {
                    String idxStr = idxInfo.getAdidx();
                    // "middle" and "bottom" entries are not numbers and are skipped before
                    // parseInt, which would throw on them.
                    if (POS_MIDDLE.equals(idxStr) || POS_BOTTOM.equals(idxStr)) {
                        continue;
                    }
                    int idx = Integer.parseInt(idxStr);
                    positionIdxs.add(idx);
                }
            }
        }
    }

    public List<Integer> getPositionIdxs() {
        return positionIdxs;
    }

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    public boolean isExhausted() {
        return exhausted;
    }

    /**
     * Unlike fillIfBelowMin, this runs for any position and logs the queue before it loads.
     */
    public void fillIfNeeded() {
        int valideCount = countValidCache();
        if (valideCount < minCacheCount) {
            AdLogger.log(position + " 插入完成后，当前的缓存队列: ", queue.snapshot());
            loadAds();
        }
    }

    public void loadAds() {
        if (!exhausted) {
            loader.load();
        }
    }

    /**
     * Only the middle and bottom positions take an ad here; any other position gets null. Stale
     * ads found while polling are reported at once, and a load starts if fresh ads have fallen
     * below the minimum.
     */
    public NewsEntity pollAdForPosition() {
        NewsEntity ad = null;
        if (POS_MIDDLE.equals(position) || POS_BOTTOM.equals(position)) {
            ad = pollAd();
            uploadStats("null");

            AdLogger.log(position + " 插入完成后，当前的缓存队列: ", queue.snapshot());
            int valideCount = countValidCache();
            if (valideCount < minCacheCount) {
                loadAds();
            }
        }

        return ad;
    }

    public void fillIfBelowMin() {
        if (POS_MIDDLE.equals(position) || POS_BOTTOM.equals(position)) {
            int validCacheCount = countValidCache();
            if (validCacheCount < minCacheCount) {
                loadAds();
            }
        }
    }

    /**
     * Moves every item whose position is "middle" out of trendData into a new list, changing the
     * caller's list.
     */
    public static List<NewsEntity> extractMiddleAds(List<NewsEntity> trendData) {
        List<NewsEntity> ads = new ArrayList<>();
        if (trendData != null && trendData.size() > 0) {

            int sizeTrend = trendData.size();
            // Walking backwards keeps the indexes still to visit valid after each remove. Example:
            // [n0, m1, n2, m3] returns [m3, m1] and leaves [n0, n2].
            for (int i = sizeTrend - 1; i >= 0; i--) {
                NewsEntity newsEntity = trendData.get(i);

                if (POS_MIDDLE.equals(newsEntity.getPosition())) {
                    trendData.remove(i);
                    ads.add(newsEntity);
                }
            }
        }

        return ads;
    }

    /**
     * Same as extractMiddleAds but for "bottom" items, also returned in reverse order.
     */
    public static List<NewsEntity> extractBottomAds(List<NewsEntity> trendData) {
        List<NewsEntity> ads = new ArrayList<>();
        if (trendData != null && trendData.size() > 0) {

            int sizeTrend = trendData.size();
            for (int i = sizeTrend - 1; i >= 0; i--) {
                NewsEntity newsEntity = trendData.get(i);

                if (POS_BOTTOM.equals(newsEntity.getPosition())) {
                    trendData.remove(i);
                    ads.add(newsEntity);
                }
            }
        }

        return ads;
    }

    /**
     * Rebuilds both index lists when position infos are given, then removes from unionIdxs every
     * slot already held by a union ad in mList; mList is returned unchanged. When no infos are
     * given, the old indexes stay and only the removal step runs.
     */
    public synchronized List<NewsEntity> updateAdPositions(List<NewsEntity> mList, List<ADPositionInfo>
            adPositionInfos) {
        if (adPositionInfos != null && adPositionInfos.size() > 0) {
            positionIdxs.clear();
            unionIdxs.clear();

            for (int i = 0; i < adPositionInfos.size(); i++) {
                ADPositionInfo adPositionInfo = adPositionInfos.get(i);

                if (adPositionInfo != null) {
                    String adidx = adPositionInfo.getAdidx();
                    String adtype = adPositionInfo.getAdtype();
                    if (POS_MIDDLE.equals(adidx) || POS_BOTTOM.equals(adidx)) {
                        continue;
                    }
                    int idx = Integer.parseInt(adidx);
                    // dsp slots go only into positionIdxs, union slots go into both lists, and any
                    // other adtype goes only into positionIdxs.
                    if (!TYPE_DSP.equals(adtype)) {
                        if (TYPE_UNION.equals(adtype)) {
                            unionIdxs.add(idx);
                        }
                    }
                    positionIdxs.add(idx);
                }
            }
        }

        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                NewsEntity newsEntity = mList.get(i);

                if (AdUtils.isUnionAd(newsEntity)) {
                    final int adidx = newsEntity.getAdidx();
                    // Integer.valueOf makes this remove the value rather than the element at index
                    // adidx. Example: unionIdxs [5, 9] and a union ad at adidx 9 leave [5].
                    unionIdxs.remove(Integer.valueOf(adidx));
                }
            }
        }

        return mList;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Counts fresh ads on a snapshot, so stale ads still in the queue do not count toward the
     * minimum.
     */
    public int countValidCache() {
        List<NewsEntity> list = queue.snapshot();
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NewsEntity newsEntity = list.get(i);
                if (newsEntity != null && isFresh(newsEntity)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Moves stale ads from the queue into expiredAds; the loop runs over a snapshot, so removing
     * from the queue does not disturb it.
     */
    public void expireStaleAds() {
        List<NewsEntity> list = queue.snapshot();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NewsEntity newsEntity = list.get(i);
                if (newsEntity != null) {
                    if (!isFresh(newsEntity)) {
                        queue.remove(newsEntity);
                        if (expiredAds != null) {
                            expiredAds.add(newsEntity);
                        }
                    }
                }
            }
        }
    }

    public void loadWithCallback(AdConfigManager.AdLoadListener callback, int requestCount) {
        if (!exhausted) {
            loader.loadWithCallback(callback, requestCount);
        }
    }

    /**
     * Acts only when fresh ads are below the minimum: it purges stale ads, reports them, then
     * loads, so the report includes the ads just purged.
     */
    public void refillCache() {
        if (countValidCache() < minCacheCount) {
            expireStaleAds();
            uploadStats("null");
            loadAds();
        }
    }

    /**
     * The result is null when the queue has no fresh ad and no preset ad applies; the cache is
     * topped up either way.
     */
    public NewsEntity takeAd() {
        NewsEntity ad = pollAd();
        refillCache();
        return ad;
    }

    /**
     * Builds at most two tagged ads for the photo-end page. A dsp slot takes the next ad from a
     * copy of glAds while any remain; every other slot, and a dsp slot once glAds runs out, takes
     * one from this cache. Each ad gets its own cloned statistics params, its slot index and page
     * number, and then a DspAdTag or GLAdTag.
     */
    public List<NewsEntity> buildDspAds(List<NewsEntity> glAds, List<ADPositionInfo> fillidxup, DspAdStatistToServerParams
                statistParams) {
        List<NewsEntity> dspAds = new ArrayList<>();
        List<ADPositionInfo> adfillPositions = ensureDspPositions(fillidxup);
        if (adfillPositions != null && !adfillPositions.isEmpty()) {
            // Copying keeps the caller's glAds list intact while ads are removed from the front.
            List<NewsEntity> glList = glAds == null ? new ArrayList<NewsEntity>() : new ArrayList<>(glAds);
            for (int i = 0; i < adfillPositions.size() && i < 2; i++) {
                ADPositionInfo adfillPosition = adfillPositions.get(i);
                NewsEntity tagAd;
                if (TYPE_DSP.equals(adfillPosition.getAdtype()) && !glList.isEmpty()) {
                    tagAd = glList.remove(0);
                } else {
                    tagAd = pollAd();
                }

                if (tagAd != null) {
                    DspAdStatistToServerParams tempStatisParams = statistParams.clone();
                    if (tempStatisParams == null) {
                        // A null clone ends the method at once with the ads built so far and skips
                        // refillCache below.
                        return dspAds;
                    }
                    int adidx = NumberUtils.toInt(adfillPosition.getAdidx());
                    int page = statistParams.getAdpgnum();

                    tagAd.setAdidx(adidx);
                    tagAd.setAdInPageNum(page);

                    tempStatisParams.setTo(tagAd.getUrl());
                    tempStatisParams.setIdx(adidx + "");
                    tempStatisParams.setAdv_id(tagAd.getAdv_id());
                    tempStatisParams.setPgtype(AdCacheManager.TYPE_PHOTO_END);

                    if (AdUtils.isDspAd(tagAd)) {
                        tagAd.setDspAdTag(new DspAdTag(context, tagAd, tempStatisParams));
                    } else {
                        tagAd.setGlAdTag(new GLAdTag(context, tagAd, tempStatisParams));
                    }
                    dspAds.add(tagAd);
                }
            }
        }

        refillCache();

        return dspAds;
    }

    /**
     * With no positions given, supplies two dsp slots at indexes 4 and 5. A non-null empty list is
     * filled in place, so the caller's list gains these entries.
     */
    private List<ADPositionInfo> ensureDspPositions(List<ADPositionInfo> fillidxup) {
        if (fillidxup == null || fillidxup.isEmpty()) {
            if (fillidxup == null) {
                fillidxup = new ArrayList<>();
            }
            ADPositionInfo firstAdPos = new ADPositionInfo();
            firstAdPos.setAdidx(String.valueOf(4));
            firstAdPos.setAdtype(TYPE_DSP);
            fillidxup.add(firstAdPos);

            ADPositionInfo secondAdPos = new ADPositionInfo();
            secondAdPos.setAdidx(String.valueOf(5));
            secondAdPos.setAdtype(TYPE_DSP);
            fillidxup.add(secondAdPos);
        }

        return fillidxup;
    }
}
