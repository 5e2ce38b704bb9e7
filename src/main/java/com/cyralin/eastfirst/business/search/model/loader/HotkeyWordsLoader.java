/*
 * Fetches the hot search keywords on each call and hands them to the caller's task. The request
 * and the task's doInBackground run on an IO thread. The task is subscribed as the observer after
 * observeOn, so its onNext, onCompleted or onError arrive on the main thread.
 */
package com.cyralin.eastfirst.business.search.model.loader;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Requests the hot search keywords.
 */
public class HotkeyWordsLoader {

    public void load(final BackgroundTask task) {
        RetrofitFactory.createService(ApiService.class)
                .getHotkeyWords(AppConstants.URL_HOT_WORDS)
                .subscribeOn(Schedulers.io())
                .map(new Func1<HotkeyWordsInfo, HotkeyWordsInfo>() {
                    @Override
                    public HotkeyWordsInfo call(HotkeyWordsInfo info) {
                        // The return value of doInBackground is ignored, and the info goes on
                        // unchanged.
                        task.doInBackground(info);
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
