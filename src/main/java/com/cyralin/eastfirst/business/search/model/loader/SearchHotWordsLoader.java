/*
 * Asks for typing suggestions for one keyword and passes the decoded answer to the caller's task.
 * The request and doInBackground run on an IO thread, then onNext, onCompleted or onError follow
 * on the main thread.
 */
package com.cyralin.eastfirst.business.search.model.loader;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Requests typing suggestions for a keyword from a suggestion channel, for a search type (sent
 * under the "ver" key); at most SUGGESTION_COUNT come back.
 */
public class SearchHotWordsLoader {
    /**
     * Kept as a string, the form getHotWords takes it in, and it caps how many suggestions the
     * server returns.
     */
    private static final String SUGGESTION_COUNT = "10";

    public void load(String keyword, String channelId, String searchType, final BackgroundTask task) {
        RetrofitFactory.createService(ApiService.class)
                .getHotWords(AppConstants.URL_SEARCH_SUGGEST, keyword, SUGGESTION_COUNT, channelId, searchType)
                .subscribeOn(Schedulers.io())
                .map(new Func1<SearchHotWordsInfo, SearchHotWordsInfo>() {
                    @Override
                    public SearchHotWordsInfo call(SearchHotWordsInfo info) {
                        // Its return value is dropped, and the info passes through unchanged.
                        task.doInBackground(info);
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
