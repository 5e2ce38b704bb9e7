package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Reply of the union ad request (ApiService.getCacheAds): the ads, how many to keep cached, the
 * status and the positions they fill.
 */
public class GLCacheAdResponce {

    private int cachesize;
    private int status;
    private List<ADPositionInfo> fiillidxup;
    private List<NewsEntity> data;

    public int getCachesize() {
        return cachesize;
    }

    public int getStatus() {
        return status;
    }

    public List<ADPositionInfo> getFiillidxup() {
        return fiillidxup;
    }

    public List<NewsEntity> getData() {
        return data;
    }
}
