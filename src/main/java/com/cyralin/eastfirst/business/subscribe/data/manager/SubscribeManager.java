package com.cyralin.eastfirst.business.subscribe.data.manager;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.cache.SubscribeCallback;

/**
 * Keeps the one listener for subscription catalog results; a screen that goes away clears it so
 * that results no longer reach it.
 */
public class SubscribeManager {
    private static SubscribeManager instance;
    private SubscribeCallback callback;

    private SubscribeManager() {
    }

    public static synchronized SubscribeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeManager();
        }
        return instance;
    }

    public void setCallback(SubscribeCallback callback) {
        this.callback = callback;
    }
}
