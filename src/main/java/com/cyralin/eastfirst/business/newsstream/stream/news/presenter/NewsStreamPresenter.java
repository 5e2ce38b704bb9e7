/*
 * Drives one channel's news list: it keeps newsList, the channel data handed over by onInfoLoaded,
 * and displayList, the entries actually shown, asks NewsDataLoader for full refreshes, pull
 * refreshes and next pages, and receives each outcome through the success, no-data and error
 * callbacks. start() must run first, because it creates both lists and the loader that nearly
 * every other method dereferences. Success paths filter the items through the loader, number the
 * normal items (getIsNormalNews() == 1) with setIndex, update displayList, push it to the view and
 * re-check whether pull-up loading is allowed. Whether a refresh is due is judged from a time
 * stored in EastnewsPrefs under a key built from the channel type and sourceTag.
 */
package com.cyralin.eastfirst.business.newsstream.stream.news.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsdetail.model.topnews.util.NewsAdapter;
import com.cyralin.eastfirst.business.newsstream.data.source.NewsStreamApi;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.model.news.loader.NewsDataLoader;
import com.cyralin.eastfirst.business.newsstream.stream.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsStreamPresenter implements NewsStreamContract.NewsStreamPresenter {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    /**
     * Fallback expiry interval, used when the polling config gives no positive refresh time for
     * the channel.
     */
    public static final long REFRESH_INTERVAL_MILLIS = 3 * 60 * 60 * 1000;//3个小时
    private static final int MILLIS_PER_SECOND = 1000;
    private static final String DIVIDER_TYPE = "divider_flag";//标记新插入数据与原有数据之间的分割线
    public static final String NEWS_INFO_KEY = "newsinfo";
    private TitleInfo channelInfo;
    private Context context;
    private NewsStreamContract.NewsStreamView view;
    private NewsStreamApi newsRecorder;
    private String channelTag;
    private String sourceTag;
    /**
     * Shared list object set by onInfoLoaded; replaceNewsList and removeNews edit it in place
     * rather than replacing it.
     */
    private List<NewsEntity> newsList;
    /**
     * Entries the view shows, including at most one divider entity inserted by insertWithDivider;
     * it is created in start() and is null before then.
     */
    private List<NewsEntity> displayList;
    private NewsDataLoader dataLoader;
    /**
     * Overwritten on every isRefreshExpired call with the configured interval or the three-hour
     * default.
     */
    private long refreshIntervalMillis = REFRESH_INTERVAL_MILLIS;
    private String restTip;
    private NewsAdapter listLoader;
    /**
     * When false, the next refreshIfNeeded starts a refresh without checking expiry and sets it
     * back to true.
     */
    private boolean autoRefresh = true;
    /**
     * When set, onRefreshSuccess reports the whole returned list size as the update count instead
     * of counting only unseen items.
     */
    private boolean pendingRefresh;
    private String netErrorTip;
    /**
     * Set to true when a refresh ends with nothing to display.
     */
    boolean emptyFlag = false;

    /**
     * Only stores collaborators; the lists, tip strings and loader are created later, in start().
     */
    public NewsStreamPresenter(Context context, TitleInfo channelInfo,
                               NewsStreamContract.NewsStreamView view, String sourceTag) {
        this.channelInfo = channelInfo;
        this.context = context;
        this.view = view;
        this.newsRecorder = new NewsStreamApi();
        this.sourceTag = sourceTag;
    }

    public void setChannelTag(String ChannelTag) {
        this.channelTag = ChannelTag;
    }

    /**
     * 判断是否需要刷新界面，如果是则刷新
     */
    public void refreshIfNeeded() {
        // A disarmed auto-refresh forces one refresh and re-arms; otherwise a refresh starts only
        // once the stored time has expired.
        if (!autoRefresh) {
            this.view.startRefresh();
            autoRefresh = true;
        } else {
            if (isRefreshExpired()) {
                this.view.startRefresh();
            }
        }
    }

    public void setLoadingState(boolean flag) {
        dataLoader.setLoading(flag);
    }

    @Override
    public void start() {
        // Lists and tip strings are prepared before the loader is built and initialised, since the
        // callbacks write into displayList and read these tips.
        newsList = new ArrayList<>();
        restTip = context.getResources().getString(R.string.ss_have_a_rest);
        netErrorTip = context.getResources().getString(R.string.net_connect_failed);
        displayList = new ArrayList<>();
        dataLoader = new NewsDataLoader(this, channelInfo, sourceTag);
        dataLoader.init();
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
    public void onTypeChanged(String type) {
    }

    /**
     * <br>功能简述:接收频道数据，需要时再触发刷新
     */
    public void onInfoLoaded(boolean isRefresh, InformationEntity info) {
        // The list from info is kept by reference as newsList and then numbered and shown as
        // cached news.
        if (info != null && info.getData().size() >= 0) {
            newsList = info.getData();
            onNewsListLoaded(newsList);
        }
        // A refresh request also re-arms autoRefresh so refreshIfNeeded goes back to expiry
        // checks.
        if (isRefresh) {
            autoRefresh = true;
            view.startRefresh();
        }
    }

    public void replaceNewsList(List<NewsEntity> newsEntityList) {
        newsList.clear();
        newsList.addAll(newsEntityList);
    }

    /**
     * 刷新数据
     */
    public void refreshColumn() {
        // Cache flag 1 allows a second refresh that continues from the loader's last position; 0
        // requests fresh data.
        int columnType = channelInfo.getColumntype();
        int cacheFlag = getRefreshType();
        dataLoader.setRefreshParams(columnType, cacheFlag);
        dataLoader.requestNews(cacheFlag, sourceTag);
    }

    /**
     * 以刷新类型2请求数据
     */
    public void refreshDefaultColumn() {
        // Requests with the fixed refresh type 2 instead of the value from getRefreshType.
        int columnType = channelInfo.getColumntype();
        dataLoader.setRefreshParams(columnType, 2);
        dataLoader.requestNews(2, sourceTag);
    }

    /**
     * 加载下一页
     */
    public void loadMoreNews() {
        dataLoader.requestNews(NewsDataLoader.TYPE_LOAD_MORE, sourceTag);
    }

    /**
     * <br>功能简述:判断是否满足二次刷新的条件，满足返回1，否则返回0
     */
    public int getRefreshType() {
        // The "meinv" type and column type 1 always give 0. Otherwise the result is 1 only when
        // the config enables second refresh for this channel, the last request has not expired and
        // the loader holds a non-empty last news position.
        int cacheFlag = 0;
        if ("meinv".equals(channelInfo.getType())
                || channelInfo.getColumntype() == 1) {
        } else {
            String type = channelInfo.getName();
            int secondRefreshSup = PollingConfigWorker.getInstance().getChannelSecondRefreshSup(type,
                    channelTag);
            if (secondRefreshSup != 0 && !isRefreshExpired()) {
                String lastNewsPosition = dataLoader.getLastNewsPosition();
                if (!TextUtils.isEmpty(lastNewsPosition)) {
                    cacheFlag = 1;
                }
            }
        }
        return cacheFlag;
    }

    /**
     * 判断是否过期
     */
    private boolean isRefreshExpired() {
        // With no stored time the default 0 makes the interval equal to the current time, so a
        // channel never requested counts as expired.
        String key = channelInfo.getType() + "-validTime-" + sourceTag;
        long lastRequestTime = EastnewsPrefs.getLong(
                CommonUtils.getContext(), key, 0);
        long timeInterval = System.currentTimeMillis() - lastRequestTime;
        String columnName = channelInfo.getName();
        int validTime = PollingConfigWorker.getInstance().getChannelSecondRefreshTime(columnName,
                channelTag);
        // The configured time is in seconds; for example 600 gives 600 * 1000 = 600000 ms, so a
        // request 11 minutes old is expired.
        if (validTime > 0) {
            refreshIntervalMillis = validTime * MILLIS_PER_SECOND;
        } else {
            refreshIntervalMillis = REFRESH_INTERVAL_MILLIS;
        }
        return (timeInterval > refreshIntervalMillis);
    }

    @Override
    public void notifyListLoader() {
        if (listLoader == null) {
            listLoader = new NewsAdapter<>();
        }
        // The adapter is created once and reused, then run over the current displayList.
        listLoader.process(displayList, null, 0, 8);
    }

    @Override
    public void onRefreshNoData() {
        // With nothing displayed, the empty view and the network-error tip are shown; with items
        // still on screen, only the rest tip appears.
        if (displayList == null || displayList.size() == 0) {
            emptyFlag = true;
            view.showEmptyView(emptyFlag);
            showRefreshTip(netErrorTip);
        } else {
            showRefreshTip(restTip);
        }
        updatePullLoadEnable();
    }

    @Override
    public void onRefreshError() {
        showRefreshTip(netErrorTip);
        updatePullLoadEnable();
        if (displayList == null || displayList.size() == 0) {
            emptyFlag = true;
        }
        view.onRefreshError();
        updatePullLoadEnable();
    }

    @Override
    public void onRefreshSuccess(List<NewsEntity> newsList) {
        // Results are dropped while the view is inactive; the update count is computed on the
        // unfiltered list.
        if (view.isActive()) {
            int updateCount = 0;
            //计算刷新数
            if (newsList != null) {
                // Starts at the full size and subtracts one for each normal item with a URL equal
                // to one of the first min(displayed, returned) displayed entries. Example: 20
                // returned, 5 matching → 15 new.
                updateCount = newsList.size();
                for (int i = 0; i < newsList.size(); i++) {
                    NewsEntity entity = newsList.get(i);
                    if (entity.getIsNormalNews() == 0) {
                        continue;
                    }
                    String url = entity.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    int length = displayList.size();
                    if (length > newsList.size()) {
                        length = newsList.size();
                    }
                    for (int j = 0; j < length; j++) {
                        if (url.equals(displayList.get(j).getUrl())) {
                            updateCount--;
                        }
                    }
                }
            }
            if (newsList != null && isPendingRefresh()) {
                updateCount = newsList.size();
            }
            // The display is replaced only when filtering leaves items; otherwise the old entries
            // stay and the tip is still shown.
            newsList = filterNews(newsList);
            if (newsList != null && newsList.size() > 0) {
                // Numbering restarts at 1 for the first normal item of the new list.
                int index = 0;
                for (NewsEntity newsEntity : newsList) {
                    if (newsEntity.getIsNormalNews() == 1) {
                        index++;
                        newsEntity.setIndex(index);
                    }
                }
                displayList.clear();
                displayList.addAll(newsList);
            }
            String tip = this.restTip;
            if (updateCount > 0) {
                tip = buildUpdateText(updateCount);
            }
            notifyListLoader();
            showRefreshTip(tip);
            view.showRefreshedNews(displayList);
            updatePullLoadEnable();
        }
    }

    @Override
    public void onLoadMoreError() {
        onLoadMoreFinished(false);
        view.onLoadMoreError();
        updatePullLoadEnable();
    }

    @Override
    public void onLoadMoreNoData() {
        onLoadMoreFinished(true);
        view.onLoadMoreNoData();
        updatePullLoadEnable();
    }

    @Override
    public void onLoadMoreSuccess(List<NewsEntity> newsList) {
        newsList = filterNews(newsList);
        int count = 0;
        // Finds the index of the last normal item on screen so numbering continues; with none it
        // stays 0 and new items start at 1.
        for (int i = (displayList.size() - 1); i >= 0; i--) {
            if (displayList.get(i).getIsNormalNews() == 1) {
                count = displayList.get(i).getIndex();
                break;
            }
        }
        if (newsList != null && newsList.size() > 0) {
            for (NewsEntity newsEntity : newsList) {
                if (newsEntity.getIsNormalNews() == 1) {
                    count++;
                    newsEntity.setIndex(count);
                }
            }
            displayList.addAll(newsList);
        }
        notifyListLoader();
        onLoadMoreFinished(true);
        // The view receives the filtered page, not the whole displayList.
        view.showMoreNews(newsList);
        updatePullLoadEnable();
    }

    @Override
    public void onPullRefreshError() {
        showRefreshTip(netErrorTip);
        view.onPullRefreshError();
        updatePullLoadEnable();
    }

    @Override
    public void onPullRefreshNoData(int updateCount) {
        String tip = restTip;
        if (updateCount > 0) {
            tip = buildUpdateText(updateCount);
        }
        showRefreshTip(tip);
        view.onPullRefreshNoData();
        updatePullLoadEnable();
    }

    /**
     * <br>功能简述:把新数据插到置顶新闻之后，序号从原列表第一条普通新闻往前递减
     */
    @Override
    public void onPullRefreshSuccess(List<NewsEntity> newsList, int state) {
        // Filtering, numbering, insertion and the tip are skipped while the view is inactive, but
        // the view is still handed displayList.
        if (view.isActive()) {
            List<NewsEntity> filteredList = filterNews(newsList);
            // Takes the index of the first normal item on screen and numbers new normal items
            // backwards from it. Example: first index 1 and three new normal items gives -2, -1, 0
            // from top to bottom.
            int count = 0;
            for (int i = 0; i <= (displayList.size() - 1); i++) {
                if (displayList.get(i).getIsNormalNews() == 1) {
                    count = displayList.get(i).getIndex();
                    break;
                }
            }
            if (filteredList != null && filteredList.size() > 0) {
                for (int i = filteredList.size() - 1; i >= 0; i--) {
                    if (filteredList.get(i).getIsNormalNews() == 1) {
                        count--;
                        filteredList.get(i).setIndex(count);
                    }
                }
            }
            insertWithDivider(filteredList);
            // The tip counts normal items in the unfiltered list and adds the state value.
            String tip = buildUpdateTip(newsList, state);
            showRefreshTip(tip);
            notifyListLoader();
        }
        view.showPullRefreshNews(displayList);
        updatePullLoadEnable();
    }

    @Override
    public void onInsertRefreshError() {
        showRefreshTip(netErrorTip);
        view.onInsertRefreshError();
        updatePullLoadEnable();
    }

    @Override
    public void onNewsListLoaded(List<NewsEntity> newsList) {
        // Numbers normal items from 1 and replaces the whole display with the cached result.
        List<NewsEntity> filteredList = filterNews(newsList);
        if (filteredList != null && !filteredList.isEmpty()) {
            int index = 0;
            for (NewsEntity newsEntity : filteredList) {
                if (newsEntity.getIsNormalNews() == 1) {
                    index++;
                    newsEntity.setIndex(index);
                }
            }
        }
        displayList.clear();
        displayList.addAll(filteredList);
        view.showCachedNews(displayList);
        updatePullLoadEnable();
    }

    @Override
    public void showRefreshTip(String tip) {
        // Stores the time of this tip under a key built from the channel type and sourceTag before
        // showing it; every refresh outcome that shows a tip passes through here.
        EastnewsPrefs.putLong(CommonUtils.getContext(),
                "channel_refresh_time" + "-" + channelInfo.getType() + "-" + sourceTag,
                System.currentTimeMillis());
        view.showRefreshTip(tip);
    }

    @Override
    public void onLoadMoreFinished(boolean success) {
        // Only a failed load adds the error tip; the load-more indicator is stopped in every case.
        if (!success) {
            view.showErrorTip(netErrorTip);
        }
        view.stopLoadMore();
    }

    @Override
    public void postRefresh() {
        // Handler() binds to the calling thread's looper, so startRefresh runs later as a message
        // on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.startRefresh();
            }
        });
    }

    //列表满10条才允许上拉加载
    @Override
    public void updatePullLoadEnable() {
        // The size counts every entry in displayList, the divider included.
        if (displayList != null && displayList.size() >= 10) {
            view.setListPullLoadEnable(true);
        } else {
            view.setListPullLoadEnable(false);
        }
    }

    @Override
    public void insertWithDivider(List<NewsEntity> infoList) {
        // Removes the first old divider so the list keeps only one.
        if (displayList != null && displayList.size() > 0) {
            for (int i = 0; i < displayList.size(); i++) {
                String type = displayList.get(i).getType();
                if ((DIVIDER_TYPE).equals(type)) {
                    displayList.remove(i);
                    break;
                }
            }
        }
        int topNewCount = NewsListUtils.countTopNews(displayList);
        NewsEntity dividerEntity = new NewsEntity();
        dividerEntity.setType(DIVIDER_TYPE);
        // Both inserts use the same index, so the result reads top news, new items, divider, then
        // older items.
        displayList.add(topNewCount, dividerEntity);
        displayList.addAll(topNewCount, infoList);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void saveCurrentChannel() {
        // Records the channel type as both the current and the selected channel in the global
        // config.
        AppConfig.currentChannelType = channelInfo.getType();
        AppConfig.selectedChannelType = AppConfig.currentChannelType;
    }

    private List<NewsEntity> filterNews(List<NewsEntity> newsList) {
        return dataLoader.filterNews(newsList);
    }

    public String buildUpdateTip(List<NewsEntity> newsList, int updateCount) {
        int count = 0;
        for (NewsEntity newsEntity : newsList) {
            if (newsEntity.getIsNormalNews() == 1) {
                count++;
            }
        }
        // Example: 8 normal items and a state of 2 produce a tip for 10 updates.
        return buildUpdateText(count + updateCount);
    }

    /**
     * 构建新闻条数的提示语
     */
    public String buildUpdateText(int updateCount) {
        // Formats the count into the update pattern and puts the app name in front.
        String tip = context.getResources().getString(R.string.ss_pattern_update);
        String name = context.getResources().getString(R.string.app_name);
        String count = updateCount + "";
        tip = String.format(tip, count);
        tip = name + tip;
        return tip;
    }

    public void recordNews(int actionCode, NewsEntity newsEntity, String tag, String channelType) {
        newsRecorder.reportNewsClick(actionCode, newsEntity, tag, channelType);
    }

    /**
     * Removes the entity from displayList and from newsList, telling the loader about each change;
     * both lookups use equals.
     */
    public void removeNews(NewsEntity newsEntity) {
        if (newsEntity != null) {
            removeFromDisplay(newsEntity);
            if (newsList != null && !newsList.isEmpty()) {
                if (newsList.contains(newsEntity)) {
                    newsList.remove(newsEntity);
                    dataLoader.onNewsListChanged();
                }
            }
        }
    }

    private void removeFromDisplay(NewsEntity newsEntity) {
        if (displayList != null && !displayList.isEmpty()) {
            if (displayList.contains(newsEntity)) {
                displayList.remove(newsEntity);
                dataLoader.removeNews(newsEntity);
            }
        }
    }

    public void cacheChannel(String channelName) {
        dataLoader.cacheChannel(channelName);
    }

    public void clearDisplayList() {
        displayList.clear();
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Comes from the view, not from this presenter's lists.
     */
    public List<NewsEntity> getLoadedNewsList() {
        return view.getLoadedNewsEntityList();
    }

}
