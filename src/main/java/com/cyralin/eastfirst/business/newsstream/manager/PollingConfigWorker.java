package com.cyralin.eastfirst.business.newsstream.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-channel refresh settings from the polling config: whether a channel continues from its
 * last position ("sup", 0 = always reload) and how long, in seconds, a loaded list stays fresh.
 * A channel with no setting reads 0, and the callers then use their own defaults.
 */
public class PollingConfigWorker {
    private static PollingConfigWorker instance;

    private final Map<String, Integer> settings = new HashMap<>();

    private PollingConfigWorker() {
    }

    public static synchronized PollingConfigWorker getInstance() {
        if (instance == null) {
            instance = new PollingConfigWorker();
        }
        return instance;
    }

    private int get(String key) {
        Integer value = settings.get(key);
        return value == null ? 0 : value;
    }

    public int getChannelRefreshSup(String channelName) {
        return get("sup#" + channelName);
    }

    public int getChannelRefreshTime(String channelName) {
        return get("time#" + channelName);
    }

    public int getChannelVideoRefreshSup(String channelName) {
        return get("videosup#" + channelName);
    }

    public int getChannelVideoRefreshTime(String channelName) {
        return get("videotime#" + channelName);
    }

    /**
     * The second-refresh settings are kept per channel and per source tag.
     */
    public int getChannelSecondRefreshSup(String channelName, String tag) {
        return get("secondsup#" + channelName + "#" + tag);
    }

    public int getChannelSecondRefreshTime(String channelName, String tag) {
        return get("secondtime#" + channelName + "#" + tag);
    }
}
