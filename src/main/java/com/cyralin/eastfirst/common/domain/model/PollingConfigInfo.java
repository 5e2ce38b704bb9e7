package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * Response body of ApiService.postPollingConfig, decoded by Gson: the refresh settings of each
 * channel that has some (PollingConfigWorker keeps them).
 */
public class PollingConfigInfo {

    private List<ChannelSetting> data;

    public List<ChannelSetting> getData() {
        return data;
    }

    /**
     * One channel's settings, by its name (and, for the second refresh, the source tag; none
     * means every tag): "sup" 1 continues from the last position, 0 reloads; times in seconds.
     */
    public static class ChannelSetting {
        private String name;
        private String tag;
        private int refresh_sup;
        private int refresh_time;
        private int video_refresh_sup;
        private int video_refresh_time;
        private int second_refresh_sup;
        private int second_refresh_time;

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public int getRefreshSup() {
            return refresh_sup;
        }

        public int getRefreshTime() {
            return refresh_time;
        }

        public int getVideoRefreshSup() {
            return video_refresh_sup;
        }

        public int getVideoRefreshTime() {
            return video_refresh_time;
        }

        public int getSecondRefreshSup() {
            return second_refresh_sup;
        }

        public int getSecondRefreshTime() {
            return second_refresh_time;
        }
    }
}
