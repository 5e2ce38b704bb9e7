package com.cyralin.eastfirst.business.newsstream.manager;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo.ChannelSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-channel refresh settings of the polling config (PollingService loads it): whether a channel
 * continues from its last position ("sup", 0 = always reload) and how long, in seconds, a loaded
 * list stays fresh. A channel without a setting reads 0 and the callers use their own defaults
 * (reload; three hours).
 */
public class PollingConfigWorker {
    private static final int NO_SETTING = 0;
    /** The recommend channel's name. */
    private static final String TUIJIAN = "推荐";
    private static PollingConfigWorker instance;

    private volatile List<ChannelSetting> settings = new ArrayList<>();

    private PollingConfigWorker() {
    }

    public static synchronized PollingConfigWorker getInstance() {
        if (instance == null) {
            instance = new PollingConfigWorker();
        }
        return instance;
    }

    /** The settings of a newly loaded polling config replace the old ones. */
    public void update(PollingConfigInfo info) {
        if (info != null && info.getData() != null) {
            settings = info.getData();
        }
    }

    private ChannelSetting find(String channelName, String tag) {
        for (ChannelSetting s : settings) {
            if (TextUtils.equals(s.getName(), channelName)
                    && (TextUtils.isEmpty(s.getTag()) || tag == null || s.getTag().equals(tag))) {
                return s;
            }
        }
        return null;
    }

    public int getChannelRefreshSup(String channelName) {
        ChannelSetting s = find(channelName, null);
        return s == null ? NO_SETTING : s.getRefreshSup();
    }

    public int getChannelRefreshTime(String channelName) {
        ChannelSetting s = find(channelName, null);
        return s == null ? NO_SETTING : s.getRefreshTime();
    }

    public int getChannelVideoRefreshSup(String channelName) {
        ChannelSetting s = find(channelName, null);
        return s == null ? NO_SETTING : s.getVideoRefreshSup();
    }

    public int getChannelVideoRefreshTime(String channelName) {
        ChannelSetting s = find(channelName, null);
        return s == null ? NO_SETTING : s.getVideoRefreshTime();
    }

    public int getChannelSecondRefreshSup(String channelName, String tag) {
        ChannelSetting s = find(channelName, tag);
        return s == null ? NO_SETTING : s.getSecondRefreshSup();
    }

    public int getChannelSecondRefreshTime(String channelName, String tag) {
        ChannelSetting s = find(channelName, tag);
        return s == null ? NO_SETTING : s.getSecondRefreshTime();
    }

    /**
     * Refresh time, in seconds, of the recommend channel.
     */
    public int getTuiJianChannelRefreshTime() {
        return getChannelRefreshTime(TUIJIAN);
    }
}
