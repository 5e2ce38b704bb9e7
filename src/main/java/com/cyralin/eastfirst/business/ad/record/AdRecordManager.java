/*
 * Keeps one process-wide instance on the application context and links fetched ads to AdCacheDao.
 * saveAds turns each ad into a CacheADInfo row with its JSON, a shared creation time, an expiry
 * and its type, then inserts the batch. buildOvertimeParam joins adv_ids into one string, and
 * clearOvertimeParam hands an id string to deleteByIdString.
 */
package com.cyralin.eastfirst.business.ad.record;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告记录：取到的广告存入广告缓存表（AdCacheDao），超时未展示的广告拼成上报参数，上报完成后删除。
 */
public class AdRecordManager {
    private static AdRecordManager instance;
    private Context context;

    private AdRecordManager(Context context) {
        this.context = context;
    }

    public static synchronized AdRecordManager getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding an Activity alive.
            instance = new AdRecordManager(context.getApplicationContext());
        }
        return instance;
    }

    public void saveAds(List<NewsEntity> ads, int type) {
        List<CacheADInfo> infos = new ArrayList<>();
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        for (NewsEntity ad : ads) {
            CacheADInfo info = new CacheADInfo();
            info.setAdvId(ad.getAdv_id());
            info.setAdJsonString(gson.toJson(ad));
            info.setCreateTime(now);
            // cachetime counts minutes. "30" gives an expiry of now + 30 × 60 × 1000 = now +
            // 1,800,000 ms, no value gives an expiry equal to now, and a non-numeric value throws
            // before anything is inserted.
            long minutes = TextUtils.isEmpty(ad.getCachetime()) ? 0 : Long.parseLong(ad.getCachetime());
            info.setCacheTime(now + minutes * 60 * 1000);
            info.setType(type);
            infos.add(info);
        }
        AdCacheDao.getInstance(context).insertAll(infos);
    }

    /**
     * The adv_ids of the stale ads, comma-separated; empty when none has one.
     */
    public String buildOvertimeParam(List<NewsEntity> ads) {
        StringBuilder param = new StringBuilder();
        for (NewsEntity ad : ads) {
            if (!TextUtils.isEmpty(ad.getAdv_id())) {
                // Commas go only between kept ids, so ads with ids "a", none and "b" give "a,b".
                if (param.length() > 0) {
                    param.append(",");
                }
                param.append(ad.getAdv_id());
            }
        }
        return param.toString();
    }

    public void clearOvertimeParam(String param) {
        AdCacheDao.getInstance(context).deleteByIdString(param);
    }
}
