/*
 * Sends one news search request with the keyword, the paging cursors and a set of device and user
 * fields, and delivers the decoded page to the caller's task. The request and doInBackground run
 * on an IO thread. The task is the subscriber after observeOn, so onNext, onCompleted or onError
 * reach it on the main thread.
 */
package com.cyralin.eastfirst.business.search.model.loader;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Requests one page of news search results. The cursors of the previous page (news and video
 * keys and last columns, and the split words as token) go back with the request.
 */
public class NewsSearchLoader {

    public void load(Context context, String keyword, String zixunKey, String zixunLastCol,
                     String videoKey, String videoLastCol, String token, String refSource, int page,
                     final BackgroundTask task) {
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // A signed-out user is sent as the literal string "null", not as a missing value, and the
        // same literal fills two other slots of the request.
        String accid = loginHelper.isLogin() ? loginHelper.getAccid() : "null";
        // page goes as a decimal string, so page 2 is sent as "2". The stored app_qid falls back
        // to null when that preference is absent.
        RetrofitFactory.createService(ApiService.class)
                .postNewsSearch(AppConstants.URL_NEWS_SEARCH, keyword, zixunKey, zixunLastCol, videoKey,
                        videoLastCol, token, "null", ChannelNames.secondaryName, ChannelNames.secondaryId,
                        "Android" + DeviceUtils.getOsVersion(), DeviceUtils.getImei(context),
                        DeviceUtils.getModel(context), EastnewsPrefs.getString(context, "app_qid", null),
                        DeviceUtils.getDeviceId(context), accid, refSource, page + "",
                        NetworkUtils.getNetworkType(context), AppConfig.appTypeId, "null",
                        DeviceUtils.getAppVersion(context))
                .subscribeOn(Schedulers.io())
                .map(new Func1<NewsSearchInfo, NewsSearchInfo>() {
                    @Override
                    public NewsSearchInfo call(NewsSearchInfo info) {
                        // Runs off the main thread, before the result is switched to it, and its
                        // return value is not used.
                        task.doInBackground(info);
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
