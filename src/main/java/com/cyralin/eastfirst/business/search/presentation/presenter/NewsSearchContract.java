package com.cyralin.eastfirst.business.search.presentation.presenter;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;

import java.util.List;

/**
 * News search: keyword history, hot keywords, paged results and the subscription catalogs shown
 * beside them.
 */
public interface NewsSearchContract {

    interface View {
        /**
         * more is true for a further page of the search, false for a new search.
         */
        void showSearchResult(boolean more, NewsSearchInfo info);

        void showLoading(boolean loading);

        void showState(int state);

        void showHotKeywords(List<String> keywords);

        void onHotKeywordsFailed();

        void showCatalogs(List<SubscribeFirstLevelInfo> catalogs);
    }

    interface Presenter {
        void init();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        List<String> getKeywordHistory();

        void clearHistory();

        void loadHotKeywords();

        void requestSearch(boolean loadingMore, String keyword);

        void saveHistory();

        void loadSubscribedTitles();

        void onKeywordChanged(String keyword);
    }
}
