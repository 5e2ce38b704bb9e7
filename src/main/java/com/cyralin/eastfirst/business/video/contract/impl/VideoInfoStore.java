package com.cyralin.eastfirst.business.video.contract.impl;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.data.loader.InformationLoader;
import com.cyralin.eastfirst.business.video.contract.VideoStreamHandler;
import com.cyralin.eastfirst.common.domain.interactor.base.Startable;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import i.d.o;

import java.util.List;

/**
 * Stream variant of the per-channel video cache. It reads and writes the same "videoinfo" store as
 * VideoInfoRepository.
 */
public class VideoInfoStore implements VideoStreamHandler {

    private InformationLoader dataSource;
    InformationEntity lastInfo;

    public VideoInfoStore(){
        dataSource = new InformationLoader();
    }

    @Override
    public void loadStreamInformation(TitleInfo info, DefaultSubscriber<InformationEntity> callback) {

        i.e_2.a(info)
                .a(i.i.c_2.e())
                .g(i.i.c_2.e())
                .r(new o<TitleInfo, InformationEntity>() {
                    @Override
                    public InformationEntity call(TitleInfo info) {
                        String channel = info.getType();
                        // lastInfo holds the most recent read and may be null.
                        lastInfo = dataSource.getCachedInformation(Startable.appContext,
                                "videoinfo", channel);
                        return lastInfo;
                    }
                })
                .d(i.a.b.a_2.a())
                .b(callback);
    }

    @Override
    public void cacheStreamNews(final List<NewsEntity> news, final TitleInfo info, final String topkey,
                              final String bottomkey) {
        // Null or empty lists are ignored, which leaves the earlier cached page in place.
        if(news == null || news.size() == 0) return;
        InformationEntity informationEntity = new InformationEntity();
        informationEntity.setData(news);
        // endkey receives topkey and newkey receives bottomkey. Keep this pairing when reading the
        // cache.
        informationEntity.setEndkey(topkey);
        informationEntity.setNewkey(bottomkey);

        i.e_2.a(informationEntity)
                .a(i.i.c_2.d())
                .g(i.i.c_2.d())
                .b(new DefaultSubscriber<InformationEntity>() {
                    @Override
                    public void onNext(InformationEntity informationEntity) {
                        storeInfo(informationEntity);
                    }

                    public void storeInfo(InformationEntity newsList) {
                        // The channel type is taken from the captured info at the time the write
                        // runs.
                        String channel = info.getType();
                        dataSource.cacheInformation(Startable.appContext, "videoinfo", channel, newsList);
                    }
                });
    }

    @Override
    public void start() {

    }
}
