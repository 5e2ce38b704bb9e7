/*
 * Drives one channel's news list for a SportView: it asks a NewsDataController for data, takes
 * results through the SportPresenter callbacks, keeps the shown entries in newsList and tells the
 * view what to display. start() must run first, since it creates newsList, loadedList and the
 * controller that the refresh, load-more and staleness paths use. First loads go through
 * onNewsLoaded, which numbers items, runs ad handling and replaces the list; pull refreshes go
 * through onPullRefreshLoaded and insertNewNews, which put new items above a divider; load-more
 * appends. After each change the marker entries are re-added at the top and load-more is enabled
 * once ten entries are listed.
 */
package com.cyralin.eastfirst.business.newsstream.stream.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.feedad.baidu.provider.BaiduAdInterface;
import com.feedad.baidu.provider.BaiduAdProvider;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.date.DateUtil;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.ad.AdTracker;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelChecker;
import com.cyralin.eastfirst.business.newsdetail.model.topnews.util.NewsAdapter;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.data.source.NewsStreamApi;
import com.cyralin.eastfirst.business.newsstream.manager.NewsCacheManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.model.stream.controller.NewsDataController;
import com.cyralin.eastfirst.business.newsstream.stream.SportContract;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.common.database.WeatherManager;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个新闻流隐上下文公共功能实现和接口定义
 */
public class NewsStreamPresenterImpl implements SportContract.SportPresenter {

    /**
     * Stored by setSportBean and pushed to the view after every onNewsLoaded; it may still be null
     * at that point.
     */
    private SportBean sportBean;

    public static final String NEWS_INFO_TYPE = "newsinfo";

    /**
     * Load types passed to the data controller; onInformationLoaded forwards its typeFlag to
     * onNewsLoaded as the pageNum argument.
     */
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_LOAD_ALL = 2;

    /**
     * Three hours in milliseconds (10,800,000): the stale limit for column type 1 and the fallback
     * for other channels without a polling refresh time.
     */
    public static final long REFRESH_INTERVAL_MS = 3 * 60 * 60 * 1000;
    public static final int PAGE_SIZE = 1000;

    /**
     * Set only through setRefreshing; when true, onRefreshSuccess reports the full result size
     * instead of the count of new items.
     */
    private boolean refreshing;
    private SportContract.SportView streamView;

    private Context context;
    private String netFailedText;
    private String refreshFailedText;

    /**
     * The entries the view shows, including weather, divider, local-service and choose-city marker
     * entries; created in start() and possibly replaced by reference in insertNewNews.
     */
    public List<NewsEntity> newsList;
    /**
     * Latest list handed over by onInformationLoaded; removeNewsEntity checks it before updating
     * the read count.
     */
    private List<NewsEntity> loadedList;

    /**
     * Recomputed on each isRefreshTimeout call for channels whose column type is not 1.
     */
    private long refreshInterval = REFRESH_INTERVAL_MS;

    /**
     * weatherChecked records whether weatherEnabled came from refreshWeatherFlag;
     * checkWeatherEnabled sets the value without setting the flag.
     */
    private boolean weatherEnabled = false;
    private boolean weatherChecked = false;

    boolean noMoreData = false;
    private NewsDataController dataController;
    private TitleInfo channelInfo;
    private NewsStreamApi statsReporter;
    private NewsAdapter newsAdapter;

    /**
     * 天气条目的类型标识
     */
    public static final String weatherFlag = "weather_flag";

    /**
     * Type of the divider entry placed between newly pulled items and older ones.
     */
    public static final String dividerFlag = "divider_flag";

    /**
     * Only stores references; the lists and the data controller are created in start().
     */
    public NewsStreamPresenterImpl(Context context, TitleInfo channelInfo, SportContract.SportView streamView) {
        this.channelInfo = channelInfo;
        this.context = context;
        this.streamView = streamView;
        statsReporter = new NewsStreamApi();
    }

    /**
     * Starts a view refresh only when the list is empty or the channel's stored time is older than
     * the allowed interval.
     */
    public void refreshIfStale() {
        if (isRefreshTimeout()) {
            streamView.startRefresh();
        }
    }

    public void fetchNews(boolean isPullToFresh) {
        dataController.requestNews(isPullToFresh);
    }

    @Override
    public void start() {
        loadedList = new ArrayList<>();

        checkWeatherEnabled();
        refreshFailedText = context.getResources().getString(R.string.ss_have_a_rest);
        netFailedText = context.getResources().getString(R.string.net_connect_failed_news);
        newsList = new ArrayList<NewsEntity>();
        // The controller is given this presenter and the channel; prepareRefresh, prepareLoadMore
        // and fetchNews fail on a null controller if start() has not run.
        dataController = new NewsDataController(this, channelInfo);
        dataController.init();

        // Sport channels ("tiyu") also request their sport info at startup, using the refresh
        // type.
        if ("tiyu".equals(channelInfo.getType())) {
            dataController.loadSportInfo(TYPE_REFRESH);
        }
    }

    @Override
    public void requestRefresh() {

    }

    @Override
    public void onRefreshMore() {

    }

    @Override
    public void onSilentRefreshError() {

    }

    @Override
    public void onRefreshFailure() {

    }

    @Override
    public void loadUrl(String url) {

    }

    public void onInformationLoaded(boolean isNetOk,
                                    InformationEntity informationEntity, int typeFlag) {
        // Any non-null entity is passed on, even one with an empty list, because the size test is
        // always true; loadedList then refers to the entity's own list.
        if (informationEntity != null) {
            if (informationEntity.getData().size() >= 0) {
                loadedList = informationEntity.getData();   //loadedList得到数据
                onNewsLoaded(loadedList, typeFlag);
            }
        }
        // Checked after onNewsLoaded has filled newsList, so the stored time matters; with an
        // empty list the check is always true and a refresh starts whenever the network was
        // reachable.
        boolean refreshTimeout = isRefreshTimeout();
        if (isNetOk && refreshTimeout) {
            streamView.startRefresh();
        }
    }

    public void setSportBean(SportBean sportBean) {
        this.sportBean = sportBean;
    }

    /**
     * Keeps the same list object and swaps its contents.
     */
    public void replaceLoadedNews(List<NewsEntity> newsList) {
        loadedList.clear();
        loadedList.addAll(newsList);
    }

    //刷新时
    public void prepareRefresh() {
        int columnType = channelInfo.getColumntype();
        String typeCode = channelInfo.getType();

        // Three request shapes: "meinv" leaves the request parameter as it is, column type 1 loads
        // top news with no parameter, and other channels send the page index and may ask for the
        // next page instead of a fresh one.
        if ("meinv".equals(typeCode)) {
            dataController.buildRequestUrl(columnType, TYPE_REFRESH);
            dataController.loadNewsList(TYPE_REFRESH);
        } else if (columnType == 1) {
            dataController.buildRequestUrl(columnType, TYPE_REFRESH);
            dataController.setRequestParam(null);
            dataController.loadTopNewsList(TYPE_REFRESH);
        } else {
            int typeFlag = computeLoadFlag();
            dataController.buildRequestUrl(columnType, typeFlag);
            dataController.setRequestParam("" + dataController.getPageIndex());
            dataController.loadNewsList(typeFlag);
            if ("tiyu".equals(typeCode)) {
                dataController.loadSportInfo(typeFlag);
            }
        }
    }

    public void prepareLoadMore() {
        int columnType = channelInfo.getColumntype();
        // The URL is always built for TYPE_LOAD_ALL; column type 1 outside "meinv" loads top news,
        // other non-"meinv" channels send the current page index, and "meinv" leaves the parameter
        // as it is.
        dataController.buildRequestUrl(columnType, TYPE_LOAD_ALL);

        if (columnType == 1 && !"meinv".equals(channelInfo.getType())) {
            dataController.setRequestParam(null);
            dataController.loadTopNewsList(TYPE_LOAD_ALL);
        } else {
            if (!"meinv".equals(channelInfo.getType()))
                dataController.setRequestParam("" + dataController.getPageIndex());
            dataController.loadNewsList(TYPE_LOAD_ALL);
        }
    }

    /**
     * TYPE_LOAD_MORE is chosen only when every condition holds: not "meinv", column type not 1, a
     * non-zero polling refresh support value for the channel name, a list that is not stale, and a
     * request parameter already set. E.g. a fresh list with parameter "3" and support 1 gives
     * TYPE_LOAD_MORE; an empty list always gives TYPE_REFRESH because isRefreshTimeout is then
     * true.
     */
    public int computeLoadFlag() {
        int typeFlag = TYPE_REFRESH;
        if (!"meinv".equals(channelInfo.getType())) {
            if (channelInfo.getColumntype() == 1) {
                typeFlag = TYPE_REFRESH;
            } else {
                String title = channelInfo.getName();
                int channelRefreshSup = PollingConfigWorker.getInstance().getChannelRefreshSup(title);
                if (channelRefreshSup != 0 && !isRefreshTimeout() && (!TextUtils.isEmpty(dataController.getRequestParam()))) {
                    typeFlag = TYPE_LOAD_MORE;
                }
            }
        }
        return typeFlag;
    }

    /**
     * An empty newsList always counts as stale. Otherwise the age is now minus the long stored
     * under the channel type plus "validTime", defaulting to 0, so a missing value makes the list
     * stale; an age equal to the limit is still fresh.
     */
    private boolean isRefreshTimeout() { //判断是否超出刷新事件
        if (newsList.size() != 0) {
            boolean timeout = true;
            String channelType = channelInfo.getType();
            String prefKey = channelType + "validTime";
            long channelValidTime = EastnewsPrefs.getLong(CommonUtils.getContext(), prefKey, 0l);
            long now = System.currentTimeMillis();
            long diffTime = now - channelValidTime;
            // Column type 1 uses the fixed three hours; other channels use the polling refresh
            // time in seconds, e.g. 600 gives a 600,000 ms limit, and zero or less falls back to
            // three hours.
            if (channelInfo.getColumntype() == 1) {
                timeout = diffTime <= REFRESH_INTERVAL_MS ? false : true;
                return timeout;
            } else {

                String title = channelInfo.getName();
                int channelRefreshTime = PollingConfigWorker.getInstance().getChannelRefreshTime(title);
                if (channelRefreshTime > 0) {
                    refreshInterval = channelRefreshTime * 1000;
                } else {
                    refreshInterval = REFRESH_INTERVAL_MS;
                }
                timeout = diffTime <= refreshInterval ? false : true;
                return timeout;
            }
        }

        return true;
    }

    @Override
    public void processNewsList() {
        // The adapter is created on first use and then reused, receiving newsList on each call.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter<>();
        }
        newsAdapter.process(newsList, null, 0, 8);
    }

    @Override
    public void onRefreshNetworkError() {
        // The weather entry is refreshed and the failure text shown even when older news is still
        // listed; noMoreData is set only when nothing is listed.
        addWeatherFlag();

        updateRefreshTitle(netFailedText);

        updateLoadMoreEnable();

        if (newsList == null || newsList.size() == 0) {
            noMoreData = true;
        }

        streamView.showRefreshNetworkError();

        updateLoadMoreEnable();
    }

    @Override
    public void onRefreshEmpty() {
        addWeatherFlag();
        if (newsList == null || newsList.size() == 0) { //刷新失败
            noMoreData = true;
            // noMoreData is always true at this point, so pull refresh is switched on when a
            // refresh returns nothing for an empty list.
            streamView.setPullRefreshEnable(noMoreData);

            updateRefreshTitle(refreshFailedText);
        }
        updateLoadMoreEnable();
    }

    @Override
    public void onRefreshSuccess(List<NewsEntity> list) {

        int newsSize = 0;
        // Nothing changes when the view has refresh disabled, not even the title.
        if (!streamView.isRefreshEnabled())
            return;
        // newsSize counts new items: start at the result size, subtract each entry with
        // isNormalNews 0 and each normal entry whose URL is already listed; normal entries with an
        // empty URL count as new. E.g. 10 items with 2 non-normal and 3 repeated URLs give 5.
        if (list != null) {
            newsSize = list.size();

            for (int i = 0; i < list.size(); i++) {
                NewsEntity newsEntity = list.get(i);
                if (newsEntity.getIsNormalNews() != 0) {
                    String url = newsEntity.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    int size = newsList.size();
                    for (int j = 0; j < size; j++) {
                        if (url.equals(newsList.get(j).getUrl())) {
                            newsSize = newsSize - 1;
                            break;
                        }
                    }
                } else {
                    newsSize = newsSize - 1;
                }
            }
        }

        // While the refreshing flag is set, the whole result size is reported instead.
        if (list != null && isRefreshing()) {
            newsSize = list.size();
        }
        // Normal items (isNormalNews 1) are numbered 1, 2, 3 in order; copyList returns its
        // argument, so the caller's entities get these indexes and newsList holds the same
        // objects. A null or empty result leaves the old list in place.
        int globalIndex = 0;
        List<NewsEntity> copy = copyList(list);
        if (copy != null && copy.size() > 0) {
            for (NewsEntity news : copy) {
                if (news.getIsNormalNews() == 1) {
                    globalIndex++;
                    news.setIndex(globalIndex);
                }
            }
            newsList.clear();
            newsList.addAll(copy);
        }
        //本地化资讯添加
        addLocalServiceFlag();
        // Each marker is inserted at position 0, so later ones land above earlier ones:
        // choose-city above weather above local service, and choose-city is skipped whenever a
        // weather entry exists.
        addWeatherFlag();
        addChooseCityFlag();//选择城市添加
        sendWeatherBroadcast();
        String title = refreshFailedText;
        // With no new items the title is the rest text rather than an update count.
        if (newsSize > 0) {
            title = buildUpdateTitle(newsSize);
        }
        processNewsList();
        updateRefreshTitle(title);
        streamView.showRefreshNews(newsList);
        updateLoadMoreEnable();
    }

    @Override
    public void onLoadMoreError() {
        onLoadMoreFinished(false);
        streamView.showLoadMoreError();
        updateLoadMoreEnable();
    }

    @Override
    public void onLoadMoreComplete() {
        onLoadMoreFinished(true);
        streamView.showLoadMoreComplete();
        updateLoadMoreEnable();
    }

    @Override
    public void onLoadMoreSuccess(List<NewsEntity> list) {
        List<NewsEntity> copy = copyList(list);
        int globalIndex = 0;
        // Numbering continues from the last normal item already listed, e.g. last index 20 and
        // three new normal items give 21, 22 and 23; with none listed it starts at 1.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            if (newsList.get(i).getIsNormalNews() == 1) {
                globalIndex = newsList.get(i).getIndex();
                break;
            }
        }
        if (copy != null && copy.size() > 0) {
            for (NewsEntity news : copy) {
                if (news.getIsNormalNews() == 1) {
                    globalIndex++;
                    news.setIndex(globalIndex);
                }
            }
            newsList.addAll(copy);
        }
        processNewsList();
        onLoadMoreFinished(true);
        // The view receives the result of NewsListUtils.replaceTopNews on the new items, while
        // newsList gets the items themselves.
        List<NewsEntity> top = NewsListUtils.replaceTopNews(copy, null, NewsListUtils.countTopNews(copy));
        streamView.appendNews(top);
        updateLoadMoreEnable();
    }

    @Override
    public void onRefreshError() {
        // Ignored unless the view is in a pull refresh.
        if (streamView.isPullRefreshing()) {
            addWeatherFlag();
            updateRefreshTitle(netFailedText);
            streamView.showRefreshError();
            updateLoadMoreEnable();
        }
    }

    @Override
    public void showRefreshCount(int newsSize) {
        if (streamView.isPullRefreshing()) {
            addWeatherFlag();
            String title = refreshFailedText;

            // A count of 0 or less shows the rest text; e.g. 5 gives the update title built from
            // 5.
            if (newsSize > 0) {
                title = buildUpdateTitle(newsSize);
            }
            updateRefreshTitle(title);

            streamView.showRefreshComplete();
            updateLoadMoreEnable();
        }
    }

    @Override
    public void onPullRefreshLoaded(List<NewsEntity> list, int pageNum) {
        if (streamView.isPullRefreshing()) {
            if (streamView.isRefreshEnabled()) {
                List<NewsEntity> copy = copyList(list);
                int globalIndex = 0;
                // Reads the index of the first normal item below the top news; a positive value is
                // reset to 0, so new items get negative indexes counted from the bottom. E.g.
                // three new items over a first index of 1 get -3, -2, -1 top to bottom; a later
                // pull of two items over -3 gives -5, -4, so indexes keep rising down the list.
                for (int i = NewsListUtils.countTopNews(newsList); i < newsList.size(); i++) {
                    if (newsList.get(i).getIsNormalNews() == 1) {
                        globalIndex = newsList.get(i).getIndex();
                        break;
                    }
                }

                if(globalIndex > 0) globalIndex = 0;

                if (copy != null && copy.size() > 0) {
                    for (int i = copy.size() - 1; i >= 0; i--) {
                        if (copy.get(i).getIsNormalNews() == 1) {
                            globalIndex--;
                            copy.get(i).setIndex(globalIndex);
                        }
                    }
                }

                // Inserted above the divider before the title is built.
                insertNewNews(copy);
                sendWeatherBroadcast();
                // The count is the new normal items plus pageNum, e.g. 4 plus 2 shows 6.
                String title = buildTitleWithCount(list, pageNum);
                updateRefreshTitle(title);
                processNewsList();
            }
            // The list is shown and load-more state updated even when refresh is disabled and
            // nothing was inserted.
            streamView.showPullRefreshNews(newsList);
            updateLoadMoreEnable();
        }
    }

    @Override
    public void onAutoRefreshError() {
        updateRefreshTitle(netFailedText);
        streamView.showAutoRefreshError();
        updateLoadMoreEnable();
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> list, int pageNum) {

        // copy is the same list as list, so indexes set below reach the entries handed to ad
        // processing.
        List<NewsEntity> copy = copyList(list);
        if (list != null && list.size() > 0) { //设置每条新闻的索引

            int normalIndex = 0;
            for (NewsEntity news : list) {
                String sutop = news.getSuptop();
                // Entries with suptop "1001" get index 0 and do not advance the count; other
                // normal items are numbered from 1.
                if ("1001".equals(sutop)) {//置顶
                    news.setIndex(0);
                } else if (news.getIsNormalNews() == 1) {
                    normalIndex++;
                    news.setIndex(normalIndex);
                }
            }
        }
        BaiduAdInterface baiduAdProvider = new BaiduAdProvider(context);
        // When the Baidu provider is enabled it processes the list, in leader mode only for
        // "toutiao" or "redian" channels with the "baiduxxl_leader_mode" preference on; otherwise
        // AdTracker filters with DSP parameters. Tracking runs in both cases.
        if (baiduAdProvider.isEnabled()) {
            BaiDuAdStatisticsInfo baiDuAdStatisticsInfo = new BaiDuAdStatisticsInfo();
            baiDuAdStatisticsInfo.setPgtype("list");
            baiDuAdStatisticsInfo.setNewstype(channelInfo.getType());
            baiDuAdStatisticsInfo.setUrl("null");
            baiDuAdStatisticsInfo.setPosition(AppConfig.adPosition);
            baiDuAdStatisticsInfo.setAdpgnum(pageNum + "");

            boolean openBaiduAd4Leader = EastnewsPrefs.getBoolean(context, "baiduxxl_leader_mode", false);
            boolean flag = "toutiao".equals(channelInfo.getType()) || "redian".equals(channelInfo.getType());
            if (openBaiduAd4Leader && flag) {
                baiduAdProvider.processAds(copy, true, baiDuAdStatisticsInfo);
            } else {
                baiduAdProvider.processAds(copy, false, baiDuAdStatisticsInfo);
            }
        } else {
            DspAdStatistToServerParams dspAdStatistToServerParams = new DspAdStatistToServerParams();
            dspAdStatistToServerParams.setFr_url(channelInfo.getName());
            dspAdStatistToServerParams.setAdpgnum(pageNum);
            dspAdStatistToServerParams.setNewstype(channelInfo.getType());
            dspAdStatistToServerParams.setFrom(channelInfo.getType());
            dspAdStatistToServerParams.setPgnum(pageNum + "");
            AdTracker.getInstance(context).filterAds(copy, false, dspAdStatistToServerParams);
        }

        AdTracker.getInstance(context).trackAds(copy);

        // The processed list fully replaces newsList, then the markers are re-added on top.
        newsList.clear();
        newsList.addAll(copy);

        addLocalServiceFlag();
        addWeatherFlag();
        addChooseCityFlag();
        sendWeatherBroadcast();

        streamView.showNews(newsList);
        // sportBean is whatever setSportBean last stored, possibly null.
        showSportBean(sportBean);
        updateLoadMoreEnable();
    }

    @Override
    public void updateRefreshTitle(String title) {
        // Stamps the current time under "channel_refresh_time" plus the channel type for every
        // title shown, failure texts included; isRefreshTimeout reads the "validTime" key instead.
        EastnewsPrefs.putLong(CommonUtils.getContext(), "channel_refresh_time" + channelInfo.getType(), System.currentTimeMillis());
        streamView.showRefreshTitle(title);
    }

    @Override
    public void onLoadMoreFinished(boolean success) {
        // A failed load shows the network-failure tip; finishLoadMore runs in both cases.
        if (!success) {
            streamView.showLoadMoreTip(netFailedText);
        }
        streamView.finishLoadMore();
    }

    @Override
    public void postRefresh() {
        // new Handler() binds to the calling thread's Looper, so this needs a thread with one;
        // startRefresh then runs on that thread after the current message.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                streamView.startRefresh();
            }
        });
    }

    @Override
    public void updateLoadMoreEnable() {
        // Every entry counts, markers included: nine news items plus a weather entry make ten and
        // enable load-more.
        if (newsList != null && newsList.size() >= 10) {
            streamView.setPullLoadEnable(true);
        } else {
            streamView.setPullLoadEnable(false);
        }
    }

    //添加天气条目
    @Override
    public void addWeatherFlag() {
        // Needs a non-empty list and a weather city. The old weather entry is removed first, and a
        // new one goes to the top only when the date cached under the channel name plus "_date"
        // differs from today, so on a matching date the entry disappears.
        if (newsList != null && newsList.size() > 0 && isWeatherFlagEnabled()) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setType(weatherFlag);
            newsEntity.setTopic(channelInfo.getName());    //城市名字

            for (int i = 0; i < newsList.size(); i++) {
                if (weatherFlag.equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
            String cachedDate = CacheUtils.getInstance().getString(channelInfo.getName() + "_date", "");
            String currentDate = DateUtil.getToday();
            if (!currentDate.equals(cachedDate)) { //当前的时间和存储的时间不一样
                newsList.add(0, newsEntity);
            }
        }
    }

    //添加本地化资讯的条目
    @Override
    public void addLocalServiceFlag() {
        if (newsList == null || newsList.size() <= 0) {
            return;
        }
        // Only the "shanghai" channel with column type 0 gets this entry; the first old one is
        // removed before a new one is added at position 0.
        if ("shanghai".equals(channelInfo.getType()) &&
                channelInfo.getColumntype() == 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if ("local_service".equals(newsList.get(i).getType())) {
                    newsList.remove(i); //首先删除
                    break;
                }
            }
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setType("local_service");//标识此条是本地化资讯的条目
            newsList.add(0, newsEntity); //在0位置添加
        }
    }

    /**
     * 添加切换城市的条目
     */
    @Override
    public void addChooseCityFlag() {
        if (newsList == null || newsList.size() <= 0) {
            return;
        }
        // Applies to local channels whose name differs from the escaped literal; it returns
        // unchanged when a weather entry exists. This entry is marked through otherObjectKey, not
        // through its type.
        if (ChannelChecker.getInstance().isLocalChannel(channelInfo) && (!"\u672c\u5730".equals(channelInfo.getName()))) {
            if (newsList.size() <= 0) {
                return;
            }

            for (int i = 0; i < newsList.size(); i++) {
                if (weatherFlag.equals(newsList.get(i).getType())) { //天气条目已经存在
                    return;
                }
            }


            for (int i = 0; i < newsList.size(); i++) {
                if ("choose_local_city".equals(newsList.get(i).getOtherObjectKey())) {
                    newsList.remove(i);
                    break;
                }
            }

            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setOtherObject(new Object());
            newsEntity.setOtherObjectKey("choose_local_city");//标识此条是切换城市条目
            newsList.add(0, newsEntity); //在0位置添加
        }
    }

    /**
     * 从后台线程获取天气城市缓存
     */
    @Override
    public void loadWeatherFlagAsync() {
        // Runs the weather-city lookup off the calling thread; refreshWeatherFlag then marks the
        // result as checked.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                refreshWeatherFlag();
            }
        });
    }

    private void refreshWeatherFlag() {
        if (channelInfo != null) {
            weatherEnabled = WeatherManager.getInstance(context).isWeatherCity(channelInfo.getName());
            weatherChecked = true;
        }
    }

    public boolean isWeatherFlagEnabled() {
        // The first call before any check does the lookup on the calling thread under this
        // object's lock; the inner test stops a second lookup when two callers arrive together.
        if (weatherChecked) {
            return weatherEnabled;
        } else {
            synchronized (this) {
                if (!weatherChecked) {
                    refreshWeatherFlag();
                }
            }
            return weatherEnabled;
        }

    }

    @Override
    public void checkWeatherEnabled() {
        // Sets weatherEnabled but not weatherChecked, so isWeatherFlagEnabled still runs its own
        // lookup once.
        if (channelInfo != null) {
            weatherEnabled = WeatherManager.getInstance(context).isWeatherCity(channelInfo.getName());
        }
    }

    @Override
    public void insertNewNews(List<NewsEntity> list) {
        // Removes the first existing divider so only the newest batch is marked off.
        if (newsList != null && newsList.size() > 0) {
            for (int j = 0; j < newsList.size(); j++) {
                if (dividerFlag.equals(newsList.get(j).getType())) {
                    newsList.remove(j);
                    break;
                }
            }
        }
        int position = NewsListUtils.countTopNews(newsList);
        String type = channelInfo.getType();
        // For "toutiao" the leading top news are replaced using NewsCacheManager's cached top
        // news, and newsList may then refer to a different list object.
        if ("toutiao".equals(type)) {//如果是头条
            List<NewsEntity> topNews = NewsCacheManager.getInstance().getTopNews();
            newsList = NewsListUtils.replaceTopNews(newsList, topNews, position);
        }

        int topNewsCount = NewsListUtils.countTopNews(newsList);
        // Top news entries all get index 0.
        for (int index = 0; index < topNewsCount; index++) {
            NewsEntity newsEntity = newsList.get(index);
            if (newsEntity != null) {
                newsEntity.setIndex(0);
            }
        }

        NewsEntity divideNewsEntity = new NewsEntity();
        divideNewsEntity.setType(dividerFlag);

        // The divider goes in at topNewsCount and the new items are inserted before it, giving:
        // top news, new items, divider, older items.
        newsList.add(topNewsCount, divideNewsEntity);
        newsList.addAll(topNewsCount, list);

        addLocalServiceFlag();
        addWeatherFlag();
        addChooseCityFlag();
    }

    @Override
    public void release() {

    }

    @Override
    public void updateCurrentChannel() {
        // Both fields end up holding this channel's type.
        AppConfig.currentChannelType = this.channelInfo.getType();
        AppConfig.previousChannelType = AppConfig.currentChannelType;
    }

    /**
     * Returns its argument; no copy is made.
     */
    private List<NewsEntity> copyList(List<NewsEntity> ori) {
        return ori;
    }

    public void sendWeatherBroadcast() {

        // Reads weatherEnabled directly, so it uses whatever checkWeatherEnabled or
        // refreshWeatherFlag last set.
        if (weatherEnabled) {
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
            Intent weatherIntent = new Intent();
            weatherIntent.setAction("update_weather");
            weatherIntent.putExtra("flag", "auto_refresh");
            weatherIntent.putExtra("cityName", channelInfo.getName());
            bm.sendBroadcast(weatherIntent);
        }
    }

    public String buildTitleWithCount(List<NewsEntity> list, int pageNum) {
        int updateCount = 0;
        for (NewsEntity entity : list) {
            if (entity.getIsNormalNews() == 1) {
                updateCount++;
            }
        }
        String title = buildUpdateTitle(updateCount + pageNum);
        return title;
    }

    /**
     * The title is the app name followed by the update pattern filled with the count as a string.
     */
    public String buildUpdateTitle(int updateCount) {
        String updateFormat = context.getResources().getString(R.string.ss_pattern_update);
        String title = context.getResources().getString(R.string.app_name)
                + String.format(updateFormat, updateCount + "");
        return title;
    }

    public void reportNewsClick(int itemPosition, NewsEntity news, String fromId, String channelType) {
        statsReporter.reportNewsClick(itemPosition, news, fromId, channelType);
    }

    /**
     * The entity leaves newsList and the controller first; the read count is updated only when it
     * was also in loadedList.
     */
    public void removeNewsEntity(NewsEntity entity) {
        if (entity != null) {
            removeFromNewsList(entity);
            if (loadedList != null && loadedList.size() != 0) {
                if (loadedList.contains(entity)) {
                    loadedList.remove(entity);
                    dataController.updateReadCount();  //更新读过新闻的数量
                }
            }
        }
    }

    private void removeFromNewsList(NewsEntity entity) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        if (newsList.contains(entity)) {
            newsList.remove(entity);
            dataController.removeNews(entity);
        }
    }

    public void showSportBean(SportBean sportBean) {
        streamView.showSportBean(sportBean);
    }

    public void setDataChannel(String name) {
        dataController.setChannel(name);
    }

    public void clearData() { //清除
        dataController.clear();
    }

    /**
     * Read only by onRefreshSuccess.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Returns the view's list, not this presenter's loadedList.
     */
    public List<NewsEntity> getLoadedNewsList() {
        return streamView.getLoadedNewsList();
    }
}
