package com.cyralin.eastfirst.business.newsstream.manager;

import com.cyralin.eastfirst.business.eastlive.data.LiveBean;

/**
 * The live show that the news lists put an entry for (channel "799999"): none until one is on.
 */
public class LiveManager {
    private static LiveManager instance;
    private LiveBean currentLive;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public LiveBean getCurrentLive() {
        return currentLive;
    }
}
