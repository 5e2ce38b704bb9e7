package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告：拉取、填充与展示记录。
 * Ad delivery is not rebuilt here (no ad service is reachable): fetchAds finds no ads, so
 * filterAds leaves the news list as it is; trackAds keeps the entries shown on the current page
 * until the page changes.
 */
public class AdTracker {

    private static AdTracker instance;

    private final List<NewsEntity> shown = new ArrayList<>();

    private AdTracker() {
    }

    public static synchronized AdTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public void fetchAds() {
    }

    public void filterAds(List<NewsEntity> list, boolean fromBaidu, DspAdStatistToServerParams params) {
    }

    public void trackAds(List<NewsEntity> list) {
        if (list != null) {
            shown.clear();
            shown.addAll(list);
        }
    }

    public void onPageChanged() {
        shown.clear();
    }
}
