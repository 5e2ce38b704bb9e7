package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告：每个广告位一个 AdCacheManager（联盟接口取广告、缓存、超时上报），
 * 把缓存的广告插进列表，并上报列表里广告的展示。
 */
public class AdManager {
    private static AdManager instance;
    private final Context context;
    private final Map<String, AdCacheManager> caches = new HashMap<>();
    private String lastPosition;
    private final List<NewsEntity> reported = new ArrayList<>();

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdCacheManager cacheFor(Context context, String position, String newstype, String slotId, int slotType) {
        AdCacheManager cache = caches.get(position);
        if (cache == null) {
            cache = new AdCacheManager(context, position, newstype, slotId, slotType);
            caches.put(position, cache);
        } else {
            cache.setChannelId(newstype);
        }
        lastPosition = position;
        return cache;
    }

    /**
     * Fetches ads for the position; the listener hears whether ads came.
     */
    public void requestAdWithListener(Context context, String position, String newstype, String url,
                                      String pgnum, String slotId, int slotType,
                                      AdConfigManager.AdLoadListener listener) {
        cacheFor(context, position, newstype, slotId, slotType).loadWithCallback(listener, 1);
    }

    /**
     * Tops the position's cache up when it holds fewer fresh ads than it keeps.
     */
    public void requestAd(Context context, String position, String newstype, String url,
                          String pgnum, String slotId, int slotType,
                          AdConfigManager.AdLoadListener listener) {
        AdCacheManager cache = cacheFor(context, position, newstype, slotId, slotType);
        if (listener != null) {
            cache.loadWithCallback(listener, 1);
        } else {
            cache.fillIfNeeded();
        }
    }

    /**
     * A copy of the list with one cached ad of the last requested position after its first
     * topCount items (the list itself when no ad is cached).
     */
    public List<NewsEntity> insertAdIntoList(int topCount, List<NewsEntity> list) {
        AdCacheManager cache = caches.get(lastPosition);
        NewsEntity ad = cache == null ? null : cache.takeAd();
        if (ad == null) {
            return list;
        }
        List<NewsEntity> result = new ArrayList<>(list);
        int index = Math.min(topCount, result.size());
        ad.setAdidx(index + 1);
        result.add(index, ad);
        return result;
    }

    /**
     * Tags each ad of the list with its statistics and reports its show, once per list; a new
     * list starts the count again.
     */
    public void reportAdStatistics(List<NewsEntity> list, boolean newList, DspAdStatistToServerParams params) {
        if (newList) {
            reported.clear();
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NewsEntity entity = list.get(i);
            if (!AdUtils.isAdItem(entity) || reported.contains(entity)) {
                continue;
            }
            DspAdStatistToServerParams adParams = params.clone();
            adParams.setTo(entity.getUrl());
            adParams.setIdx((i + 1) + "");
            adParams.setAdv_id(entity.getAdv_id());
            if (AdUtils.isDspAd(entity)) {
                DspAdTag tag = new DspAdTag(context, entity, adParams);
                entity.setDspAdTag(tag);
                tag.report(DspAdTag.REPORT_SHOW);
            } else {
                GLAdTag tag = new GLAdTag(context, entity, adParams);
                entity.setGlAdTag(tag);
                tag.report(GLAdTag.REPORT_SHOW);
            }
            reported.add(entity);
        }
    }

    /**
     * After a list with ads is shown, each position's cache is topped up for the next page.
     */
    public void prepareAds(List<NewsEntity> list) {
        if (AdUtils.hasAdEntries(list)) {
            for (AdCacheManager cache : caches.values()) {
                cache.fillIfNeeded();
            }
        }
    }
}
