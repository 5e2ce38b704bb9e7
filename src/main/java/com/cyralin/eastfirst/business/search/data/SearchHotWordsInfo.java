package com.cyralin.eastfirst.business.search.data;

import java.util.List;

/**
 * Typing suggestions for a search keyword, decoded by Gson. errno 0 means the suggestions in
 * data are valid.
 */
public class SearchHotWordsInfo {
    private int errno;
    private SearchHotWordSug data;

    public int getErrno() {
        return errno;
    }

    public SearchHotWordSug getData() {
        return data;
    }

    public static class SearchHotWordSug {
        private List<SearchHotWord> sug;

        public List<SearchHotWord> getSug() {
            return sug;
        }
    }
}
