package com.cyralin.eastfirst.business.newsstream.manager;

/**
 * Per-channel refresh settings of the polling config: whether a channel continues from its last
 * position ("sup", 0 = always reload) and how long, in seconds, a loaded list stays fresh. Nothing
 * in the app loads a polling config, so every channel reads 0 (no setting) and the callers use
 * their own defaults (reload; three hours).
 */
public class PollingConfigWorker {
    private static final int NO_SETTING = 0;
    private static PollingConfigWorker instance;

    private PollingConfigWorker() {
    }

    public static synchronized PollingConfigWorker getInstance() {
        if (instance == null) {
            instance = new PollingConfigWorker();
        }
        return instance;
    }

    public int getChannelRefreshSup(String channelName) {
        return NO_SETTING;
    }

    public int getChannelRefreshTime(String channelName) {
        return NO_SETTING;
    }

    public int getChannelVideoRefreshSup(String channelName) {
        return NO_SETTING;
    }

    public int getChannelVideoRefreshTime(String channelName) {
        return NO_SETTING;
    }

    public int getChannelSecondRefreshSup(String channelName, String tag) {
        return NO_SETTING;
    }

    public int getChannelSecondRefreshTime(String channelName, String tag) {
        return NO_SETTING;
    }

    /**
     * Refresh time, in seconds, of the recommend channel.
     */
    public int getTuiJianChannelRefreshTime() {
        return NO_SETTING;
    }
}
