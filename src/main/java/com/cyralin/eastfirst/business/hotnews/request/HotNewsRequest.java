/*
 * Fetches one page of the ranked hot-news list through the Retrofit ApiService and delivers it to
 * the caller's BackgroundTask. The call runs on the RxJava io scheduler and the response is
 * unwrapped to its data list there. The subscriber is then notified on the Android main thread, so
 * callers can update views from onNext and onError.
 */
package com.cyralin.eastfirst.business.hotnews.request;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class HotNewsRequest {
    /**
     * page is sent as given; NewsListPresenter passes its counter as a decimal string.
     */
    public void loadHotNews(Context context, String page, BackgroundTask<List<TopNewsInfo>> task) {
        ApiService service = RetrofitFactory.createService(ApiService.class);

        // Arguments are positional and must keep the order of the postHotNewsPage parameters. A
        // logged-out user is sent as account id "0".
        service.getRankNews(AppConstants.rankGrnUrl,
                DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "0",
                page,
                "20",
                DeviceUtils.getImei(context),
                DeviceInfo.getCityCode(),
                ChannelNames.secondaryId,
                ChannelNames.secondaryName,
                DeviceUtils.getAndroidId(context),
                DeviceInfo.getAppVersion(),
                DeviceInfo.getUserKey(),
                DeviceInfo.getNetworkType(),
                DeviceInfo.getLanguage(),
                DeviceInfo.getScreenSize())
                .subscribeOn(Schedulers.io())
                .map(new Func1<HotNewsInfo, List<TopNewsInfo>>() {
                    @Override
                    public List<TopNewsInfo> call(HotNewsInfo hotNewsInfo) {
                        // Returns the response's data list unchanged, which may be null or empty;
                        // both subscribers shown check for both cases.
                        return extractNews(hotNewsInfo);
                    }

                    public List<TopNewsInfo> extractNews(HotNewsInfo hotNewsInfo) {
                        List<TopNewsInfo> news = hotNewsInfo.getData();
                        return news;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
