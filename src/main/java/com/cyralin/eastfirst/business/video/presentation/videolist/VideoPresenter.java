/*
 * Drives one channel's video list. It fetches pages through InformationLoader and a stream
 * handler, merges them into a shared newsList capped at 20 items, and saves the paging cursor per
 * channel type in preferences. It then passes results and ad statistics to a NewsListView. On the
 * main path, hideEmpty or showError picks a mode, showRange loads the cursor for that mode, and
 * showPage issues the request. VideoListSubscriber then advances the cursor through
 * showInformation, saves it and rebuilds newsList. On a second path, setRefreshing replaces
 * newsList through appendInformation while an ad request may redraw the list, with expiry judged
 * from a per-type success timestamp.
 */
package com.cyralin.eastfirst.business.video.presentation.videolist;

import android.content.Context;
import android.text.TextUtils;

import com.stat.agent.report.StatsReporter;
import com.stat.agent.report.SessionReporter;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.AdConfigManager;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.AdUtils;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.manager.NewsCacheManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.video.data.loader.InformationLoader;
import com.cyralin.eastfirst.business.video.contract.VideoStreamHandler;
import com.cyralin.eastfirst.business.video.contract.impl.VideoInfoStore;
import com.cyralin.eastfirst.business.video.presentation.contract.InformationContract;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.NewsListView;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description :视频列表的代理
 */

public class VideoPresenter implements InformationContract.View2 {

    /**
     * Channel whose type keys every preference read or written here, and whose type and name
     * select the polling config values.
     */
    private TitleInfo channel;
    /**
     * List handed to listView. appendInformation replaces its contents under a lock on the list
     * itself, and the MODE_DOWN branch of VideoListSubscriber may assign the new list returned by
     * replaceTopNews.
     */
    private List<NewsEntity> newsList;

    //刷新时间间隔
    public static final long DEFAULT_REFRESH_INTERVAL = 1000 * 60 * 60 * 3;
    /**
     * Converts the configured refresh time from seconds to milliseconds; e.g. 600 becomes 600,000
     * ms, while the default interval of three hours is 10,800,000 ms.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    private static final String TYPE_SHIPIN = "shipin";
    private static final String KEY_START_KEY = "startKey";
    private static final String KEY_NEWS_KEY = "newsKey";
    private static final String KEY_UP_IDX = "upIdx";
    private static final String KEY_DOWN_IDX = "downIdx";
    private static final String KEY_UP_PAGE_NUMBER = "upPageNumber";
    public static final String VIDEO_INFO = "videoinfo";
    private static final String KEY_DOWN_PAGE_NUMBER = "downPageNumber";
    /**
     * Preference key prefix; the full key appends "_" and the channel type, so each channel type
     * keeps its own saved cursor.
     */
    private static final String KEY_VIDEO_PARAM = "video_param_key";
    /**
     * Overwritten on every isRefreshExpired call, so it holds the interval used by the latest
     * check.
     */
    private long refreshInterval = DEFAULT_REFRESH_INTERVAL;

    private InformationLoader dataRepository;

    private VideoStreamHandler videoModel;


    /**
     * Paging cursor. pageNumber is the page sent with the next showPage request, copied from
     * upPageNumber or downPageNumber by showRange. After a refresh, up counters grow while down
     * pages go -1, -2, ... and downIndex goes negative.
     */
    private int upIndex = 0, downIndex = 0, downPageNumber = 0,
            upPageNumber = 0, pageNumber;

    private NewsListView listView;
    /**
     * Continuation keys taken from the last non-empty response's endkey and newkey, sent with
     * every page request and cleared on MODE_REFRESH; an empty startKey makes getCurrentPosition
     * choose a refresh.
     */
    private String startKey, newsKey;
    /**
     * Refresh flag of the last non-empty appendInformation call, read later by the ad listener in
     * setRefreshing.
     */
    private boolean refreshPending;
    private StatsReporter adStatistics;
    private int pageOffset;
    private Context context;
    //广告回调时列表尚为空
    private boolean adEmpty;
    /**
     * Set as soon as any VideoListSubscriber handles a page; from then on the ad listener in
     * setRefreshing leaves the list alone.
     */
    private boolean listLoaded;
    /**
     * 模式
     */
    public static final int MODE_REFRESH = 0;
    /**
     * MODE_DOWN inserts new items after the top items and moves the down cursor; MODE_UP moves the
     * up cursor and leaves newsList unchanged apart from the 20-item trim.
     */
    public static final int MODE_DOWN = 1;
    public static final int MODE_UP = 2;
    private int requestMode;

    /**
     * Starts at page 1 with no keys, then restoreVideoParams may replace keys and up/down counters
     * with the ones saved for this channel type; channel must be set first because its type names
     * the preference key.
     */
    public VideoPresenter(Context context, TitleInfo channel,
                          NewsListView listView) {
        this.pageNumber = 1;
        this.pageOffset = 0;
        this.startKey = null;
        this.newsKey = null;
        this.channel = channel;
        this.listView = listView;
        this.context = context;
        dataRepository = new InformationLoader();
        newsList = new ArrayList<>();
        videoModel = new VideoInfoStore();

        // Field reporter used by appendInformation, hideEmpty, showError and deliverNews;
        // setRefreshing builds its own local instance instead.
        adStatistics = new SessionReporter(this.context);
        restoreVideoParams();
    }

    /**
     * Writes the cursor (both keys and the four up/down counters, not pageNumber) as JSON under
     * the channel-type key, so a later presenter for the same type resumes there. org.json drops a
     * key whose value is null, so a null startKey or newsKey is left out. Failures are only
     * printed.
     */
    private void saveVideoParams() {
        try {
            JSONObject videoParam = new JSONObject();
            videoParam.put(KEY_START_KEY, startKey);
            videoParam.put(KEY_NEWS_KEY, newsKey);
            videoParam.put(KEY_UP_IDX, upIndex);
            videoParam.put(KEY_DOWN_IDX, downIndex);
            videoParam.put(KEY_UP_PAGE_NUMBER, upPageNumber);
            videoParam.put(KEY_DOWN_PAGE_NUMBER, downPageNumber);
            EastnewsPrefs.putString(CommonUtils.getContext(), KEY_VIDEO_PARAM + "_" + channel
                    .getType(), videoParam.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the JSON from saveVideoParams; an absent or empty entry keeps the constructor
     * defaults. Fields are read in order and the first missing or malformed one throws, which is
     * caught, so every later field keeps its default; e.g. with no startKey stored, none of the
     * six is restored.
     */
    private void restoreVideoParams() {
        String videoCacheJson = EastnewsPrefs.getString(CommonUtils.getContext(), KEY_VIDEO_PARAM +
                "_" + channel.getType(), "");
        if (!TextUtils.isEmpty(videoCacheJson)) {
            try {
                JSONObject videoParam = new JSONObject(videoCacheJson);
                startKey = videoParam.getString(KEY_START_KEY);
                newsKey = videoParam.getString(KEY_NEWS_KEY);
                upIndex = videoParam.getInt(KEY_UP_IDX);
                downIndex = videoParam.getInt(KEY_DOWN_IDX);
                upPageNumber = videoParam.getInt(KEY_UP_PAGE_NUMBER);
                downPageNumber = videoParam.getInt(KEY_DOWN_PAGE_NUMBER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to onLoadFinished, so loading is shown only once the refresh interval has run out.
     */
    @Override
    public void showLoading() {
        onLoadFinished();
    }

    /**
     * Calls listView.showLoading only when isRefreshExpired is true; otherwise does nothing.
     */
    @Override
    public void onLoadFinished() {
        if (isRefreshExpired()) {
            listView.showLoading();
        }
    }

    /**
     * Compares time since the last stored success for this type with the refresh interval. Type
     * "shipin" uses the channel refresh time and other types the channel video refresh time, both
     * looked up by name; a positive value in seconds wins, else three hours. With no stored time
     * the value is 0, so the list counts as expired. Example: success 15 minutes ago with config
     * 600 gives 900,000 > 600,000, so true.
     */
    private boolean isRefreshExpired() {
        String type = channel.getType();
        long videoValidTime = EastnewsPrefs.getLong(CommonUtils.getContext(), type + "videoValidTime", 0L);
        long currentTime = System.currentTimeMillis();
        long duration = (currentTime - videoValidTime);

        String title = channel.getName();
        int refreshTime;

        if (TYPE_SHIPIN.equals(type)) {
            refreshTime = PollingConfigWorker.getInstance()
                    .getChannelRefreshTime(title);
        } else {
            refreshTime = PollingConfigWorker.getInstance()
                    .getChannelVideoRefreshTime(title);
        }
        if (refreshTime > 0) {
            refreshInterval = refreshTime * MILLIS_PER_SECOND;
        } else {
            refreshInterval = DEFAULT_REFRESH_INTERVAL;
        }
        // Strictly greater: at exactly the interval the list is not yet expired.
        return duration > refreshInterval;
    }

    /**
     * Receives the stream load started by setRefreshing and passes each value to appendInformation
     * with the flag it was built with; an error only shows loading.
     */
    class VideoRefreshSubscriber extends DefaultSubscriber {
        private boolean refresh;

        VideoRefreshSubscriber(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            listView.showLoading();
        }

        @Override
        public void onNext(Object value) {
            // Unchecked cast: the stream must emit InformationEntity values.
            deliverResult((InformationEntity) value);
        }

        public void deliverResult(InformationEntity entity) {
            // Base handling runs before appendInformation schedules the list update.
            super.onNext(entity);
            appendInformation(entity, refresh);
        }
    }


    /**
     * Starts a stream load whose result replaces newsList through appendInformation, then either
     * reports through a fresh SessionReporter or requests a "videoplay" ad with a listener. show
     * becomes appendInformation's refresh flag; mode is only stored in requestMode.
     */
    @Override
    public void setRefreshing(boolean show, int mode) {
        requestMode = mode;

        videoModel.loadStreamInformation(channel, new VideoRefreshSubscriber(show));

        StatsReporter adStatistics = new SessionReporter(context);
        if (adStatistics.isEnabled()) {
            adStatistics.report();
        } else {
            AdManager.getInstance(CommonUtils.getContext()).requestAdWithListener(CommonUtils.getContext(),
                    "videoplay", channel.getType(), "null", pageNumber + "", "AVIDEOPLAY", 101,
                    new AdConfigManager.AdLoadListener() {
                        @Override
                        public void onAdLoaded(boolean addedInsertNews) {
                            // Acts only while no VideoListSubscriber page has arrived. With items
                            // present, a list without ad entries goes through deliverNews as
                            // MODE_DOWN before display; with none, adEmpty records that the ad
                            // came first, which appendInformation uses for its profit_ori_xxl
                            // report.
                            if (!listLoaded) {
                                if (newsList != null && newsList.size() > 0) {
                                    if (!AdUtils.hasAdEntries(newsList)) {
                                        deliverNews(newsList, MODE_DOWN);
                                    }
                                    listView.showNewsList(newsList);

                                    // Repeats appendInformation's expiry check, using the refresh
                                    // flag it stored.
                                    if (refreshPending && isRefreshExpired()) {
                                        listView.showLoading();
                                    }
                                } else {
                                    adEmpty = true;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void updateKeyword(String keyword) {
    }


    /**
     * Replaces newsList wholesale with the entity's items on the main thread, reports and shows
     * them, then shows loading if refresh is set and the interval has expired.
     */
    @Override
    public void appendInformation(final InformationEntity entity, final boolean refresh) {
        /**
         * 如果超过了刷新的时间间隔就刷新视频列表
         */
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a non-null entity with at least one item replaces newsList; a null or empty
                // entity falls through to showLoading.
                if (entity != null
                        && entity.getData().size() > 0) {
                    synchronized (newsList) {
                        newsList.clear();
                        newsList.addAll(entity.getData());
                    }

                    // Kept so the ad listener in setRefreshing can repeat the expiry check later.
                    refreshPending = refresh;
                    boolean isAdStatReportEnabled = adStatistics.isEnabled();
                    // Only matters when the field reporter is disabled: with this flag and adEmpty
                    // both set, the list is reported to AdManager instead.
                    boolean isProfitOriXxl = EastnewsPrefs.getBoolean(context, "profit_ori_xxl", Boolean.valueOf(false));
                    if (isAdStatReportEnabled) {
                        BaiDuAdStatisticsInfo adStatisticsInfo = new BaiDuAdStatisticsInfo();
                        adStatisticsInfo.setPgtype("list_video");
                        adStatisticsInfo.setNewstype(channel.getType());
                        adStatisticsInfo.setUrl("null");
                        adStatisticsInfo.setPosition(AppConfig.adPosition);
                        adStatisticsInfo.setAdpgnum(pageNumber + "");
                        adStatistics.reportNews(newsList, false, adStatisticsInfo);
                    } else if (isProfitOriXxl && adEmpty) {
                        DspAdStatistToServerParams adStatisticsParam = new DspAdStatistToServerParams();
                        adStatisticsParam.setFr_url(channel.getName());
                        adStatisticsParam.setAdpgnum(pageNumber);
                        adStatisticsParam.setNewstype(channel.getType());
                        adStatisticsParam.setFrom(channel.getType());
                        adStatisticsParam.setPgnum("" + pageNumber);
                        AdManager.getInstance(context).reportAdStatistics(newsList, false, adStatisticsParam);
                    }
                    listView.showNewsList(newsList);
                    // The list is shown first, so an expired refresh displays the received items
                    // and then the loading state.
                    if (refresh && isRefreshExpired()) {
                        listView.showLoading();
                    }
                } else {
                    listView.showLoading();
                }
            }
        });

    }

    /**
     * Caches newsList with the current keys through the stream handler; VideoListSubscriber calls
     * this after every merge.
     */
    @Override
    public void cacheNews() {
        videoModel.cacheStreamNews(newsList, channel, startKey, newsKey);
    }


    /**
     * getCurrentPosition returns 0 or 1, used directly as MODE_REFRESH or MODE_DOWN, so showRange
     * sets the cursor for that mode and showPage requests it. The ad step runs right after the
     * request is issued, not after it completes.
     */
    @Override
    public void hideEmpty() {
        int columnType = channel.getColumntype();
        int position = getCurrentPosition();
        showRange(columnType, position);
        showPage(position);
        final boolean enabled = adStatistics.isEnabled();
        if (enabled) {
            adStatistics.report();
        } else {
            AdManager.getInstance(context).requestAd(context, "videoplay", channel.getType(), "null",
                    pageNumber + "", "AVIDEOPLAY", 101, null);
        }

    }

    /**
     * Same sequence as hideEmpty but always for MODE_UP, so the next page comes from the up
     * cursor.
     */
    @Override
    public void showError() {
        showRange(channel.getColumntype(), MODE_UP);
        showPage(MODE_UP);
        final boolean enabled = adStatistics.isEnabled();
        if (enabled) {
            adStatistics.report();
        } else {
            AdManager.getInstance(context).requestAd(context, "videoplay", channel.getType(), "null",
                    pageNumber + "", "AVIDEOPLAY", 101, null);
        }
    }


    /**
     * Returns 0 (full refresh) when the channel's refresh-way config is 0, the interval has
     * expired, or startKey is empty; otherwise 1. Example: with no saved startKey the result is
     * always 0. Also updates refreshInterval through isRefreshExpired.
     */
    @Override
    public int getCurrentPosition() {
        int position;
        String type = channel.getType();
        String title = channel.getName();
        int refreshWay;
        if (TYPE_SHIPIN.equals(type)) {
            refreshWay = PollingConfigWorker.getInstance()
                    .getChannelRefreshSup(title);
        } else {
            refreshWay = PollingConfigWorker.getInstance()
                    .getChannelVideoRefreshSup(title);
        }
        if (refreshWay == 0 || isRefreshExpired()
                || TextUtils.isEmpty(getStartKey())) {
            position = 0;
        } else {
            position = 1;
        }

        return position;
    }


    /**
     * The parameter is a mode handed to VideoListSubscriber. The request always asks for "20"
     * items at pageNumber with the current keys, so showRange must run first.
     */
    @Override
    public void showPage(int refresh) {
        int columnType = channel.getColumntype();
        VideoListSubscriber subscriber = new VideoListSubscriber(columnType,
                refresh);

        String type = channel.getType();

        dataRepository.loadInformation(context, subscriber, type, "20", startKey,
                newsKey, pageNumber + "");
    }

    /**
     * Loads the cursor for a mode before a request. MODE_REFRESH clears keys and counters, setting
     * upPageNumber to 1 and downPageNumber to -1 so the directions start on opposite sides.
     * MODE_DOWN and MODE_UP copy their own page and index into pageNumber and pageOffset; any
     * other mode changes nothing.
     */
    @Override
    public void showRange(int columntype, int mode) {
        if (mode == MODE_REFRESH) {
            startKey = null;
            newsKey = null;
            upIndex = 0;
            downIndex = 0;
            downPageNumber = -1;
            upPageNumber = 1;
            pageNumber = 1;
            pageOffset = 0;
        } else if (mode == MODE_DOWN)//下拉
        {
            pageNumber = downPageNumber;
            pageOffset = downIndex;
        } else if (mode == MODE_UP)//上拉
        {
            pageNumber = upPageNumber;
            pageOffset = upIndex;
        }
    }

    /**
     * Advances the cursor after a non-empty page; keys always come from the response. Example: a
     * refresh returning 20 items sets upIndex 20 and upPageNumber 2; a MODE_DOWN page of 8 then
     * moves downPageNumber from -1 to -2 and downIndex from 0 to -8.
     */
    @Override
    public void showInformation(InformationEntity entity, int columnType, int mode) {
        List<NewsEntity> list = entity.getData();
        startKey = entity.getEndkey();
        newsKey = entity.getNewkey();
        if (mode == MODE_REFRESH || mode == MODE_UP)
        {
            upIndex += list.size();
            upPageNumber++;
        } else if (mode == MODE_DOWN)//下拉
        {
            downPageNumber--;
            downIndex -= list.size();
        }
    }

    /**
     * Handles one page from showPage for a fixed mode: handleNewsData updates and saves the cursor
     * and merges items on the main thread. onCompleted and onError then notify listView; entities
     * and addedCount are kept for onCompleted.
     */
    class VideoListSubscriber extends BackgroundTask {
        private int columnType, mode;
        private int addedCount = 0;
        List<NewsEntity> entities;

        public VideoListSubscriber(int columnType, int mode) {
            this.columnType = columnType;
            this.mode = mode;
        }


        @Override
        public boolean doInBackground(Object value) {
            // handleNewsData always returns false; the value must be an InformationEntity.
            return handleNewsData((InformationEntity) value);
        }

        @Override
        public void onNext(Object value) {
            deliverInfo((InformationEntity) value);
        }

        public boolean handleNewsData(final InformationEntity entity) {
            // Blocks the ad listener in setRefreshing from this point, even if this page turns out
            // empty.
            listLoaded = true;
            entities = entity.getData();
            long successTime = System.currentTimeMillis();
            // Reads as mode != MODE_REFRESH || (non-null and non-empty): an empty refresh keeps
            // the old success time, so the list stays expired, while MODE_DOWN and MODE_UP stamp
            // the time even when empty.
            if (mode != MODE_REFRESH || entities != null && !entities.isEmpty()) {
                EastnewsPrefs.putLong(context, channel.getType() + "videoValidTime", successTime);
            }
            if (entities != null && entities.size() > 0) {
                // Tags every item with the page it came from before merging.
                for (NewsEntity newsEntity : entities) {
                    newsEntity.setIsNormalNews(1);
                    newsEntity.setPgnum(pageNumber);
                }
                markEastNews(entities);

                showInformation(entity, columnType, mode);
                saveVideoParams();
                // Compares the page with the items listView displays, flagged by refresh and up
                // mode; the returned count reaches the MODE_DOWN callbacks in onCompleted and
                // stays 0 for an empty page.
                addedCount = NewsListUtils.removeDuplicatesIf(entities, listView.getDisplayedNews(),
                        mode == MODE_REFRESH, mode == MODE_UP);
                if (mode == MODE_DOWN || mode == MODE_REFRESH) {
                    // The live entry is added after the duplicate pass, so it is not compared with
                    // displayed items.
                    insertLiveEntry(entities);
                }
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // New items go right after the top items. For types 799999 and "shipin"
                        // the top items are first replaced from NewsCacheManager and recounted.
                        // Example: 2 top items and 5 new ones puts the new items at indexes 2 to
                        // 6.
                        if (mode == MODE_DOWN) {
                            int topCount = NewsListUtils.countTopNews(newsList);
                            if ("799999".equals(channel.getType()) || TYPE_SHIPIN.equals(channel.getType())) {
                                List<NewsEntity> topNews = NewsCacheManager.getInstance().getTopNews();
                                newsList = NewsListUtils.replaceTopNews(newsList, topNews, topCount);
                                topCount = NewsListUtils.countTopNews(newsList);
                            }
                            newsList.addAll(topCount, entities);
                        } else if (mode == MODE_REFRESH) {
                            newsList.clear();
                            newsList.addAll(entities);
                        }
                        // Only the first 20 entries are scanned and ads among them dropped, so the
                        // result can be shorter than 20; e.g. 26 entries with 3 ads in the first
                        // 20 leave 17. A list of 20 or fewer keeps its ads.
                        if (newsList.size() > 20) {
                            List<NewsEntity> tempList = new ArrayList<NewsEntity>();
                            NewsEntity tempEntity;
                            for (int i = 0; i < 20; i++) {
                                tempEntity = newsList.get(i);
                                if (AdUtils.isAdItem(tempEntity)) {
                                    continue;
                                } else {
                                    tempList.add(tempEntity);
                                }
                            }
                            newsList.clear();
                            newsList.addAll(tempList);
                        }
                        // Caches the trimmed list, then reports and prepares ads for this page's
                        // items only, not the whole list.
                        cacheNews();
                        deliverNews(entities, mode);
                    }
                });
            }
            return false;
        }

        public void deliverInfo(InformationEntity entity) {
            super.onNext(entity);
        }

        /**
         * MODE_DOWN maps to the refresh callbacks with addedCount, MODE_REFRESH to the down
         * callbacks and MODE_UP to the up callbacks, choosing the empty or filled variant by
         * whether the page had items.
         */
        @Override
        public void onCompleted() {
            if (entities == null || entities.isEmpty()) {
                if (mode == MODE_DOWN) {
                    listView.onRefreshEmpty(addedCount);
                } else if (mode == MODE_REFRESH) {
                    listView.onDownEmpty();
                } else if (mode == MODE_UP) {
                    listView.onUpEmpty();
                }
            } else {
                if (mode == MODE_DOWN) {
                    listView.showRefreshedNews(entities, addedCount);
                } else if (mode == MODE_REFRESH) {
                    listView.showDownNews(entities);
                } else if (mode == MODE_UP) {
                    listView.showUpNews(entities);
                }
            }
        }

        /**
         * Uses the same mode mapping as onCompleted, without a count.
         */
        @Override
        public void onError(Throwable ex) {
            if (mode == MODE_DOWN) {
                listView.onRefreshError();
            } else if (mode == MODE_REFRESH) {
                listView.onDownError();
            } else if (mode == MODE_UP) {
                listView.onUpError();
            }
        }
    }

    /**
     * For MODE_DOWN with top items in newsList, the page first goes through insertAdIntoList with
     * the top count and the returned list is used from then on. The field reporter gets a
     * BaiDuAdStatisticsInfo; otherwise AdManager gets DSP parameters, with newList true only for
     * MODE_REFRESH. prepareAds runs in both cases.
     */
    private void deliverNews(List<NewsEntity> newses, int mode) {
        if (mode == MODE_DOWN) {
            int topCount = NewsListUtils.countTopNews(newsList);
            if (topCount > 0) {
                newses = AdManager.getInstance(context).insertAdIntoList(topCount, newses);
            }
        }
        boolean newList = mode == MODE_REFRESH;
        if (adStatistics.isEnabled()) {
            BaiDuAdStatisticsInfo adStatisticsInfo = new BaiDuAdStatisticsInfo();
            adStatisticsInfo.setPgtype("list_video");
            adStatisticsInfo.setNewstype(channel.getType());
            adStatisticsInfo.setUrl("null");
            adStatisticsInfo.setPosition(AppConfig.adPosition);
            adStatisticsInfo.setAdpgnum(pageNumber + "");
            adStatistics.reportNews(newses, false, adStatisticsInfo);
        } else {
            DspAdStatistToServerParams adStatisticsParam = new DspAdStatistToServerParams();
            adStatisticsParam.setFr_url(channel.getName());
            adStatisticsParam.setAdpgnum(pageNumber);
            adStatisticsParam.setNewstype(channel.getType());
            adStatisticsParam.setFrom(channel.getType());
            adStatisticsParam.setPgnum("" + pageNumber);
            AdManager.getInstance(context).reportAdStatistics(newses, newList, adStatisticsParam);
        }
        AdManager.getInstance(context).prepareAds(newses);
    }

    /**
     * Only for channel type 799999 with a non-empty page and a current live from LiveManager: adds
     * a live entry at index 1, so with a one-item page it lands at the end.
     */
    private void insertLiveEntry(List<NewsEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (!"799999".equals(channel.getType())) {
            return;
        }
        LiveBean liveBean = LiveManager.getInstance().
                getCurrentLive();
        if (liveBean != null) {
            NewsEntity entity = new NewsEntity();
            entity.setLive(true);
            entity.setLiveInfo(liveBean);
            entities.add(1, entity);
        }
    }

    /**
     * Sets east to "1" on items whose urlfrom is "dongfanghao"; other items keep their value.
     */
    private void markEastNews(List<NewsEntity> newses) {
        for (int i = 0, count = newses.size(); i < count; i++) {
            NewsEntity news = newses.get(i);
            if ("dongfanghao".equals(news.getUrlfrom())) {
                news.setEast("1");
            }
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getStartKey() {
        return startKey;
    }

    /**
     * getCurrentPosition reads this key, so an empty one forces the next load to be a full
     * refresh.
     */
    public void setStartKey(String key) {
        this.startKey = key;
    }

    /**
     * Clears the cursor exactly as showRange does for MODE_REFRESH but does not save it, so the
     * stored cursor stays until the next non-empty page.
     */
    public void resetState() {
        startKey = null;
        newsKey = null;
        upIndex = 0;
        downIndex = 0;
        downPageNumber = -1;
        upPageNumber = 1;
        pageNumber = 1;
        pageOffset = 0;
    }


}
