/*
 * Implements VideoStreamHandler with the same cache as the feed repository: the "videoinfo" entry
 * per channel, read and written through InformationLoader. loadStreamInformation reads the channel
 * from TitleInfo.getType() on an io thread, keeps the result in lastInfo and delivers it to the
 * subscriber on the main thread. cacheStreamNews wraps non-empty news and its keys in an
 * InformationEntity and writes it on a computation thread, with no result sent back. Both use
 * Startable.appContext for storage.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.data.loader.InformationLoader;
import com.cyralin.eastfirst.business.video.contract.VideoStreamHandler;
import com.cyralin.eastfirst.common.domain.interactor.base.Startable;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class VideoInfoStore implements VideoStreamHandler {

    private InformationLoader dataSource;
    /**
     * Latest value read from the cache; written on the io thread and not read inside this class.
     */
    InformationEntity lastInfo;

    public VideoInfoStore(){
        dataSource = new InformationLoader();
    }

    @Override
    public void loadStreamInformation(TitleInfo info, DefaultSubscriber<InformationEntity> callback) {

        Observable.just(info)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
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
    public void cacheStreamNews(final List<NewsEntity> news, final TitleInfo info, final String topkey,
                              final String bottomkey) {
        // Null or empty lists are skipped, leaving the stored page for the channel unchanged.
        if(news == null || news.size() == 0) return;
        InformationEntity informationEntity = new InformationEntity();
        informationEntity.setData(news);
        // topkey is saved as the end key and bottomkey as the new key.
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
