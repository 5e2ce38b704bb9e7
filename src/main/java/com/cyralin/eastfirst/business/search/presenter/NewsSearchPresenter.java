/*
 * Runs the news search screen: it keeps a most-recent-first keyword history of at most six
 * entries, loads hot keywords and subscription catalogs, and runs paged keyword searches.
 * requestSearch sets the page number and the continuation values (the zixun/video keys, last
 * columns and token), then starts NewsSearchLoader with a new NewsSearchSubscriber. The subscriber
 * writes the continuation values from each result back through setSearchParams, so the next
 * load-more request picks up where the last one ended. It also sets hasMore and rolls pageNumber
 * back when a page fails or comes back empty. keywordHistory is only created in init, so init must
 * run before any history method.
 */
package com.cyralin.eastfirst.business.search.presenter;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.model.topnews.util.NewsAdapter;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.model.loader.HotkeyWordsLoader;
import com.cyralin.eastfirst.business.search.model.loader.NewsSearchLoader;
import com.cyralin.eastfirst.business.search.model.loader.SearchCatalogLoader;
import com.cyralin.eastfirst.business.search.presentation.presenter.NewsSearchContract;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchPresenter implements NewsSearchContract.Presenter {
    /**
     * Each insertion trims the history back to this size, so it never holds more than six keywords
     * after requestSearch.
     */
    public static final int MAX_HISTORY_SIZE = 6;
    /**
     * Only in this mode is the history read from cache, updated on each search and checked for the
     * has-more rules.
     */
    public static final int TYPE_HISTORY = 0;
    public String keyword = "";
    private Context context = com.cyralin.eastfirst.App.getInstance().getContext();
    public List<String> keywordHistory;
    private int mode;
    private boolean hasMore = false;
    private List<String> pendingKeys;
    private String refSource = "";
    private NewsSearchContract.View view;
    public boolean requested = false;
    private NewsSearchInfo searchResult;
    private NewsAdapter<NewsSearchInfo.NewsData> newsDataHelper;
    private int pageNumber = 1;
    private int resultCount;
    private TitleInfo currentTitle;
    /**
     * Continuation values sent with every search request; setSearchParams refills them from each
     * result, and resetSearchParams empties them for a fresh search.
     */
    private String zixunKey = "", zixunLastCol = "", videoKey = "", videoLastCol = "", lastToken = "";
    private List<TitleInfo> subscribedTitles = new ArrayList<>();
    boolean loading = false;
    /**
     * Copied into each new NewsSearchSubscriber when it is built, so a response is handled by the
     * mode of the request that started it.
     */
    boolean loadingMore;

    public NewsSearchPresenter(NewsSearchContract.View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void init() {
        // A cache read that throws leaves keywordHistory null, and the check below replaces it.
        if (mode == TYPE_HISTORY) {//加载历史记录
            try {
                keywordHistory = (List<String>) com.cyralin.eastfirst.utils.CacheUtils.readObject(context, "data", "searchKeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Guarantees a non-null list, so the contains, add and clear calls in later methods do not
        // fail.
        if (keywordHistory == null) {
            keywordHistory = new ArrayList<>();
        }
        pendingKeys = new ArrayList<>();

        SearchCatalogLoader<List<SubscribeFirstLevelInfo>> subscribtCatalogInfoSearchCatalogLoader = new SearchCatalogLoader<>();
        // CatalogSubscriber keeps the loaded list and hands it to the view in onCompleted.
        subscribtCatalogInfoSearchCatalogLoader.load(context, 0, new CatalogSubscriber());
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
    public List<String> getKeywordHistory() {
        return keywordHistory;
    }


    @Override
    public void clearHistory() {
        com.cyralin.eastfirst.utils.helper.StatisticsReporter.report("19", null);
        keywordHistory.clear();
        // Persists the now-empty list, so a later init reads no history.
        saveHistory();
    }

    @Override
    public void loadHotKeywords() {
        HotkeyWordsLoader hotkeyWordsLoader = new HotkeyWordsLoader();
        hotkeyWordsLoader.load(new HotkeyWordsSubscriber());
    }

    @Override
    public void requestSearch(boolean loadingMore, final String newKeyword) {
        this.loadingMore = loadingMore;
        //1，加载更多时页码加1，其它情况页码重置
        if (!loadingMore) {//其它情况页码重置
            pageNumber = 1;
            //保存最近搜索关键词
            if (mode == TYPE_HISTORY) {
                // Moves the keyword to the front. Example: with [a,b,c,d,e,f], searching "c" gives
                // [c,a,b,d,e,f]. Searching "g" gives seven entries, and the last is dropped,
                // leaving [g,a,b,c,d,e].
                if (keywordHistory.contains(newKeyword)) {
                    keywordHistory.remove(newKeyword);
                }
                keywordHistory.add(0, newKeyword);
                if (keywordHistory.size() > MAX_HISTORY_SIZE) {
                    keywordHistory.remove(keywordHistory.size() - 1);
                }
                saveHistory();
            }

        } else {
            // The subscriber moves this back on an error or on an empty page, so a retry asks for
            // the same page again.
            pageNumber++;//加载更多时页码加1
        }

        hasMore = false;
        // A new keyword drops the token from the old one, while a load-more on the same keyword
        // keeps the token from the previous result.
        if (!keyword.equals(newKeyword)) {//关键字改变时清空token
            keyword = newKeyword;
            lastToken = "";
        }

        if (!loadingMore) {//其它情况清空请求参数
            // A fresh search sends no continuation values carried over from an earlier result.
            resetSearchParams();
        }
        //开始请求
        NewsSearchLoader newsSearchLoader = new NewsSearchLoader();
        // The new subscriber reads loadingMore while it is being built, so this must come after
        // loadingMore is assigned above.
        newsSearchLoader.load(com.cyralin.eastfirst.App.getInstance().getContext(), newKeyword, zixunKey, zixunLastCol, videoKey, videoLastCol, lastToken, refSource, pageNumber, new NewsSearchSubscriber());
        requested = true;

    }

    private void resetSearchParams() {
        zixunKey = "";
        zixunLastCol = "";
        videoKey = "";
        videoLastCol = "";
        lastToken = "";
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setRefSource(String refSource) {
        this.refSource = refSource;
    }

    /**
     * Called with the values from each result, so the fields always hold what the next load-more
     * request needs.
     */
    public void setSearchParams(String newKeyword, String zixunKey, String zixunLastCol, String videoKey, String videoLastCol, String lastToken) {
        keyword = newKeyword;
        this.zixunKey = zixunKey;
        this.zixunLastCol = zixunLastCol;
        this.videoKey = videoKey;
        this.videoLastCol = videoLastCol;
        this.lastToken = lastToken;
    }

    @Override
    public void saveHistory() {
        // The list is copied before the background write, so later changes on this thread do not
        // alter what gets saved.
        final List<String> historySnapshot = new ArrayList<>(keywordHistory);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                com.cyralin.eastfirst.utils.CacheUtils.saveObject(com.cyralin.eastfirst.App.getInstance().getContext(), "data", "searchKeys", historySnapshot);
            }
        });
    }

    @Override
    public void loadSubscribedTitles() {
        // Appends titles without replacing earlier ones. The list is only used to turn off
        // has-more when the keyword equals a subscribed title's name.
        if (ChannelManager.getInstance().getChannels() != null) {
            subscribedTitles.addAll(ChannelManager.getInstance().getChannels());
        }
    }

    @Override
    public void onKeywordChanged(String newKey) {


    }


    class NewsSearchSubscriber extends BackgroundTask {
        /**
         * Takes the loadingMore value of the request that made this subscriber. When true, the
         * result only updates the continuation values and is shown, skipping the has-more checks.
         */
        boolean initialLoad = loadingMore;
        boolean hasMoreData = true;


        @Override
        public boolean doInBackground(Object newsSearchInfo) {
            return checkNewsResult((NewsSearchInfo) newsSearchInfo);
        }

        public boolean checkNewsResult(NewsSearchInfo newsSearchInfo) {
            // Always false; the result itself is handled in onNext.
            return false;
        }

        @Override
        public void onNext(Object newSearchInfo) {
            handleNewsResult((NewsSearchInfo) newSearchInfo);
        }


        public void handleNewsResult(NewsSearchInfo newsSearchInfo) {
            super.onNext(newsSearchInfo);
            loading = false;
            // Results are ignored until requestSearch has run at least once.
            if (requested) {
                searchResult = newsSearchInfo;
                CommonUtils.formatRelativeTimeString(searchResult.getSplitword());
                if (initialLoad) {
                    setSearchParams(keyword, searchResult.getStkey_zixun(), searchResult.getLastcol_zixun(), searchResult.getStkey_video(), searchResult.getLastcol_video(), searchResult.getSplitwordsarr());
                    view.showSearchResult(initialLoad, searchResult);
                } else {

                    // The has-more rules apply only in history mode; in any other mode hasMoreData
                    // stays true.
                    if (mode == TYPE_HISTORY) {
                        List<NewsSearchInfo.NewsData> newsList = searchResult.getNewsList();
                        if (newsList == null) {
                            newsList = new ArrayList<>();
                            searchResult.setNewsList(newsList);
                        }
                        if (newsDataHelper == null) {
                            newsDataHelper = new NewsAdapter<>();
                        }
                        newsDataHelper.process(newsList, null, 0, 7);

                        // The first item's ts stands in for the age of the whole result in both
                        // checks below.
                        NewsSearchInfo.NewsData newsData = newsList.get(0);
                        String formatDate = CommonUtils.formatRefreshTime(NumberUtils.parseTimestamp(newsData.getTs()));
                        // Fewer than 20 items means this was the last page; for example, 15 items
                        // turns has-more off. It also turns off when the formatted time equals
                        // that fixed label.
                        if (newsList.size() < 20 || "三天前".equals(formatDate)) {
                            hasMoreData = false;
                        }
                        long s = Long.parseLong(newsData.getTs());
                        // ts is read as epoch milliseconds. 259200000 is 3 × 86400000, so an item
                        // from four days ago turns has-more off.
                        if ((System.currentTimeMillis() - s) > 259200000) {//3天前数据不显示加载更多
                            hasMoreData = false;
                        }
                        // A keyword equal to a subscribed title's name never offers more pages.
                        for (int i = 0; i < subscribedTitles.size(); i++) {
                            if (subscribedTitles.get(i).getName().equals(keyword)) {
                                hasMoreData = false;
                                break;
                            }
                        }


                    }

                    hasMore = hasMoreData;
                    if (hasMoreData && searchResult.getNewsList() != null) {//在列表头部插入关键词条目
                        // The inserted entry makes the list non-empty, so the page rollback below
                        // can only happen when this insertion was skipped.
                        searchResult.getNewsList().add(0, new NewsSearchInfo.NewsData("", keyword, "", "", "", null, 0, refSource, 0));
                    }
                    setSearchParams(keyword, searchResult.getStkey_zixun(), searchResult.getLastcol_zixun(), searchResult.getStkey_video(), searchResult.getLastcol_video(), searchResult.getSplitwordsarr());
                    // An empty load-more page moves the page number back. For example, if page 3
                    // comes back empty, pageNumber returns to 2 and the next request asks for page
                    // 3 again.
                    if (searchResult != null && searchResult.getNewsList() != null && searchResult.getNewsList().size() == 0 && pageNumber > 1) {
                        pageNumber--;
                    }
                    view.showSearchResult(false, searchResult);
                }

            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Undoes the increment from a load-more request; a first page stays at 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
            view.showLoading(false);
            // Only an IndexOutOfBoundsException changes the view state; any other error just hides
            // the loading indicator.
            if (e instanceof IndexOutOfBoundsException) {
                view.showState(6);
            }
        }
    }

    /**
     * Sends the ret list of hot keywords to the view, and tells the view when the load fails.
     */
    class HotkeyWordsSubscriber extends BackgroundTask {
        @Override
        public boolean doInBackground(Object hotkeyWordsInfo) {
            return checkHotkeyResult((HotkeyWordsInfo) hotkeyWordsInfo);
        }

        public boolean checkHotkeyResult(HotkeyWordsInfo hotkeyWordsInfo) {
            return false;
        }

        @Override
        public void onNext(Object hotkeyWordsInfo) {
            handleHotkeyResult((HotkeyWordsInfo) hotkeyWordsInfo);
        }

        public void handleHotkeyResult(HotkeyWordsInfo hotkeyWordsInfo) {
            super.onNext(hotkeyWordsInfo);
            view.showHotKeywords(hotkeyWordsInfo.getRet());
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.onHotKeywordsFailed();
        }
    }

    /**
     * onNext stores the list and onCompleted passes it on, so the view gets null if completion
     * arrives with no data; an error leaves the view without catalogs.
     */
    class CatalogSubscriber extends BackgroundTask {
        List<SubscribeFirstLevelInfo> catalogs;

        @Override
        public boolean doInBackground(Object subscribtCatalogInfos) {
            return checkCatalogs((List<SubscribeFirstLevelInfo>) subscribtCatalogInfos);
        }

        public boolean checkCatalogs(List<SubscribeFirstLevelInfo> subscribtCatalogInfos) {
            return false;
        }

        @Override
        public void onNext(Object subscribtCatalogInfos) {
            setCatalogs((List<SubscribeFirstLevelInfo>) subscribtCatalogInfos);
        }


        public void setCatalogs(List<SubscribeFirstLevelInfo> subscribtCatalogInfos) {
            catalogs = subscribtCatalogInfos;
        }

        @Override
        public void onCompleted() {
            view.showCatalogs(catalogs);
        }

        @Override
        public void onError(Throwable throwable) {

        }
    }

}
