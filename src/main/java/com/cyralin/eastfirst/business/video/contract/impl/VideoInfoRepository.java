/*
 * Implements VideoFeedHandler by reading and writing the cached video feed for a channel through
 * InformationLoader under the "videoinfo" key. loadInformation reads the cache for the channel
 * from TitleInfo.getType() on a computation thread, keeps it in lastInfo and delivers it to the
 * callback on the main thread. cacheNewsList wraps a page of news and its two keys in an
 * InformationEntity and writes it on a computation thread without reporting back. Both use
 * Startable.appContext rather than a passed-in context.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.data.loader.InformationLoader;
import com.cyralin.eastfirst.business.video.contract.VideoFeedHandler;
import com.cyralin.eastfirst.common.domain.interactor.base.Startable;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class VideoInfoRepository implements VideoFeedHandler {

    private InformationLoader dataSource;
    /**
     * Latest value read from the cache; written from the worker thread and not read inside this
     * class.
     */
    InformationEntity lastInfo;

    public VideoInfoRepository(){
        dataSource = new InformationLoader();
    }

    @Override
    public void loadInformation(TitleInfo info, BackgroundTask<InformationEntity> callback) {

        Observable.just(info)
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .map(new Func1<TitleInfo, InformationEntity>() {
                    @Override
                    public InformationEntity call(TitleInfo info) {
                        String channel = info.getType();
                        lastInfo = dataSource.getCachedInformation(Startable.appContext,
                                "videoinfo", channel);
                        return lastInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void cacheNewsList(final List<NewsEntity> news, final TitleInfo info, final String topkey,
                              final String bottomkey) {
        // Null or empty lists are not written, so the previous cache for the channel stays.
        if(news == null || news.size() == 0) return;
        InformationEntity informationEntity = new InformationEntity();
        informationEntity.setData(news);
        // topkey is stored as the end key and bottomkey as the new key, and readers of the cache
        // see them under those names.
        informationEntity.setEndkey(topkey);
        informationEntity.setNewkey(bottomkey);

        Observable.just(informationEntity)
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .subscribe(new DefaultSubscriber<InformationEntity>() {
                    @Override
                    public void onNext(InformationEntity informationEntity) {
                        storeInfo(informationEntity);
                    }

                    public void storeInfo(InformationEntity newsList) {
                        String channel = info.getType();
                        dataSource.cacheInformation(Startable.appContext, "videoinfo", channel, newsList);
                    }
                });
    }

    @Override
    public void start() {

    }
}
