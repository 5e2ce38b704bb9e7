/*
 * Gson fills data.list with nested beans. data and list have no getters; only the innermost
 * entries expose their values.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of ApiService.getBlackInfo: the news items the server has blacklisted or released.
 */
public class BlackInfo {

    private DataBean data;

    public static class DataBean {

        private List<BlacklistBean> list;

        public static class BlacklistBean {

            @SerializedName("news_id")
            private String newsId;

            @SerializedName("news_status")
            private String newsStatus;

            public String getNewsId() {
                return newsId;
            }

            public String getNewsStatus() {
                return newsStatus;
            }
        }
    }
}
