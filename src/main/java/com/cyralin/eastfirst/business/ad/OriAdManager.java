package com.cyralin.eastfirst.business.ad;

import android.content.Context;

/**
 * 闪屏广告。Ad delivery is not rebuilt here (no ad service is reachable): loadAd finds no ad, so
 * the start screen shows none.
 */
public class OriAdManager {

    private static OriAdManager instance;

    private OriAdManager() {
    }

    public static synchronized OriAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new OriAdManager();
        }
        return instance;
    }

    public void loadAd() {
    }
}
