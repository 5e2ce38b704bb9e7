package com.cyralin.eastfirst.business.ad;

import android.content.Context;

/**
 * 首页广告。Ad delivery is not rebuilt here (no ad service is reachable): loadAd finds no ad, so
 * the home page shows none.
 */
public class HomeAdManager {

    private static HomeAdManager instance;

    private HomeAdManager() {
    }

    public static synchronized HomeAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeAdManager();
        }
        return instance;
    }

    public void loadAd() {
    }
}
