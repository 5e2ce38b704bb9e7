package com.cyralin.eastfirst.business.video.contract;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * The per-channel store of the video list: reads the cached page of a channel and caches the
 * shown list with its keys.
 */
public interface VideoStreamHandler {
    void loadStreamInformation(TitleInfo info, DefaultSubscriber<InformationEntity> callback);

    void cacheStreamNews(List<NewsEntity> news, TitleInfo info, String topkey, String bottomkey);

    void start();
}
