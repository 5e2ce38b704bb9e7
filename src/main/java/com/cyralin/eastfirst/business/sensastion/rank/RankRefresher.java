/*
 * Fetches the current user's own-rank response and stores it raw in the userRank preference before
 * passing it to the callback. The own-rank callback in RankLoader later parses that stored text.
 */
package com.cyralin.eastfirst.business.sensastion.rank;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.config.AppConstants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RankRefresher {


    public void refreshRankCache(Context context, final BackgroundTask<String> callback) {
        String url = AppConstants.toplistSelfUrl;
        // There is no login check: a guest sends an empty accid.
        String accid = LoginHelper.getInstance(context).getAccid();
        ApiService apiService = RetrofitFactory.createStringService(ApiService.class);
        // The store happens in map on a computation thread, so the value is saved before the
        // callback runs on the main thread. Nothing is saved when the request fails.
        apiService.postAccidForString(url, accid)
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                EastnewsPrefs.putString(App.getInstance().getContext(), "userRank", s);
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);

    }
}
