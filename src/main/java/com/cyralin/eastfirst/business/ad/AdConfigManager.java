package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.api.BaiduProfitConfigLoader;

/**
 * 广告配置：广告开关（profit_*）由 BaiduProfitConfigLoader 从服务端取得并存入 EastnewsPrefs
 */
public class AdConfigManager {

    private static AdConfigManager instance;

    private static boolean requested;
    private static boolean updated;

    /**
     * Told whether an ad request brought new ads.
     */
    public interface AdLoadListener {
        void onAdLoaded(boolean loaded);
    }

    private AdConfigManager() {
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Called once the switches have been stored.
     */
    public void reload() {
        updated = true;
    }

    /**
     * Fetches the switches from the server once per process.
     */
    public static synchronized void checkUpdate(Context context) {
        if (!updated && !requested) {
            requested = true;
            new BaiduProfitConfigLoader().refresh();
        }
    }
}
