/*
 * Runs the web search screen: it keeps a keyword history of at most six entries under the same
 * "data"/"searchKeys" cache entry used by the news search presenter. It loads hot keywords and,
 * for each typed keyword, web search hints. The hint subscriber decodes each suggestion's word
 * fields before the view receives them. init must run before addToHistory or clearHistory, because
 * only init creates keywordHistory. release clears the subscription manager's callback.
 */
package com.cyralin.eastfirst.business.search.presenter;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.business.search.model.loader.HotkeyWordsLoader;
import com.cyralin.eastfirst.business.search.model.loader.SearchHotWordsLoader;
import com.cyralin.eastfirst.business.search.presentation.presenter.WebSearchContract;
import com.cyralin.eastfirst.business.subscribe.data.manager.SubscribeManager;
import com.cyralin.eastfirst.common.domain.cache.SubscribeCallback;
import com.cyralin.eastfirst.utils.CharsetUtil;

import java.util.ArrayList;
import java.util.List;

public class WebSearchPresenter implements WebSearchContract.Presenter {
    private Context context = com.cyralin.eastfirst.App.getInstance().getContext();
    public static final int MAX_HISTORY_SIZE = 6;
    public static final int TYPE_HISTORY = 0;
    /**
     * Passed with WEB_CHANNEL_ID to the hint loader to request web page suggestions.
     */
    private static final String WEB_TYPE_KEY = "type_webpage";
    private static final String WEB_CHANNEL_ID = "6";
    public List<String> keywordHistory;
    private int mode;//用于加载历史记录
    private WebSearchContract.View view;

    public WebSearchPresenter(WebSearchContract.View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void init() {
        // A cache read that throws leaves the list null, and the check below replaces it.
        if (mode == TYPE_HISTORY) {
            try {
                keywordHistory = (List<String>) CacheUtils.readObject(context, "data", "searchKeys");//查询历史记录
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (keywordHistory == null) {
            keywordHistory = new ArrayList<>();
        }
    }

    @Override
    public List<String> getKeywordHistory() {
        return keywordHistory;
    }

    @Override
    public void clearHistory() {
        com.cyralin.eastfirst.utils.helper.StatisticsReporter.report("19", null);
        keywordHistory.clear();
        saveHistory();
    }

    @Override
    public void loadHotKeywords() {
        HotkeyWordsLoader hotkeyWordsLoader = new HotkeyWordsLoader();
        hotkeyWordsLoader.load(new WebHotkeySubscriber());
    }


    @Override
    public void saveHistory() {
        // Copied before the background write, so later edits on this thread do not change what
        // gets saved.
        final List<String> snapshot = new ArrayList<>(keywordHistory);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtils.saveObject(com.cyralin.eastfirst.App.getInstance().getContext(), "data", "searchKeys", snapshot);
            }
        });
    }


    class WebHotkeySubscriber extends BackgroundTask {
        @Override
        public boolean doInBackground(Object hotkeyWordsInfo) {
            return checkHotkeys((HotkeyWordsInfo) hotkeyWordsInfo);
        }

        @Override
        public void onNext(Object hotkeyWordsInfo) {
            showHotkeys((HotkeyWordsInfo) hotkeyWordsInfo);
        }

        public boolean checkHotkeys(HotkeyWordsInfo hotkeyWordsInfo) {
            return false;
        }

        public void showHotkeys(HotkeyWordsInfo hotkeyWordsInfo) {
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
    public void release() {
        unsubscribeCatalog();
    }

    @Override
    public void onKeywordChanged(String s) {

    }


    /**
     * Moves the keyword to the front and trims to six entries. Unlike the news presenter, this
     * runs whatever the mode. Example: with six entries, adding a new word drops the oldest one.
     */
    public void addToHistory(String keyword) {
        if (keywordHistory.contains(keyword)) {
            keywordHistory.remove(keyword);
        }
        keywordHistory.add(0, keyword);
        if (keywordHistory.size() > MAX_HISTORY_SIZE) {
            keywordHistory.remove(keywordHistory.size() - 1);
        }

        saveHistory();
    }

    @Override
    public void loadSearchHints(String keyword) {
        SearchHotWordsLoader searchHotWordsLoader = new SearchHotWordsLoader();
        // Each call builds a subscriber that holds its own keyword, so the view gets hints paired
        // with the keyword they were requested for.
        searchHotWordsLoader.load(keyword, WEB_CHANNEL_ID, WEB_TYPE_KEY, new SearchHotWordSubscriber(keyword));
    }


    class SearchHotWordSubscriber extends BackgroundTask {
        List<SearchHotWord> hotWords;
        String keyword;

        public SearchHotWordSubscriber(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public boolean doInBackground(Object hotWordsInfo) {
            return parseHotWords((SearchHotWordsInfo) hotWordsInfo);
        }


        public boolean parseHotWords(SearchHotWordsInfo hotWordsInfo) {
            // Only a response with errno 0 is processed; in any other case hotWords stays null and
            // onCompleted hides the hints.
            if (hotWordsInfo != null && hotWordsInfo.getErrno() == 0) {
                SearchHotWordsInfo.SearchHotWordSug data = hotWordsInfo.getData();
                // No suggestions means hotWords stays null, and the hints get hidden.
                if (data == null || data.getSug().isEmpty()) {
                    return false;
                }
                hotWords = data.getSug();
                if (hotWords != null && hotWords.size() > 0) {//关键词转码
                    for (int i = 0; i < hotWords.size(); i++) {
                        SearchHotWord searchHotWord = hotWords.get(i);
                        // Decodes both text fields of each suggestion in place before the view
                        // sees them.
                        searchHotWord.setDisplay_word(CharsetUtil.decode(hotWords.get(i).getDisplay_word()));
                        searchHotWord.setWord(CharsetUtil.decode(hotWords.get(i).getWord()));
                        hotWords.set(i, searchHotWord);
                    }
                }
            }
            // Returns false on every path; the outcome is carried in hotWords and read in
            // onCompleted.
            return false;
        }


        @Override
        public void onCompleted() {
            // A missing or empty suggestion list hides the hint panel instead of showing an empty
            // one.
            if (hotWords == null || hotWords.isEmpty()) {
                view.hideSearchHints();
            } else {//显示提示
                view.showSearchHints(hotWords, keyword);
            }
        }

        @Override
        public void onError(Throwable e) {
            view.hideSearchHints();
        }
    }

    private void unsubscribeCatalog() {
        SubscribeManager subscribeManager = SubscribeManager.getInstance(context);
        // Clears the manager's callback, so it no longer refers to this screen after release.
        subscribeManager.setCallback((SubscribeCallback) null);
    }
}
