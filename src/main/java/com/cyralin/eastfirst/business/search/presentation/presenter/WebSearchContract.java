/*
 * Pairs the web search screen with its presenter. The presenter keeps the history and loads the
 * hot keywords and hints, answers through the View methods, and has a release call for when the
 * screen ends.
 */
package com.cyralin.eastfirst.business.search.presentation.presenter;

import com.cyralin.eastfirst.business.search.data.SearchHotWord;

import java.util.List;

/**
 * Web search: keyword history, hot keywords and typing suggestions.
 */
public interface WebSearchContract {

    interface View {
        void showHotKeywords(List<String> keywords);

        void onHotKeywordsFailed();

        void hideSearchHints();

        /**
         * keyword is the text the hints were asked for, so the view can drop hints that no longer
         * match.
         */
        void showSearchHints(List<SearchHotWord> hints, String keyword);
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

        void saveHistory();

        void release();

        void onKeywordChanged(String keyword);

        void loadSearchHints(String keyword);
    }
}
