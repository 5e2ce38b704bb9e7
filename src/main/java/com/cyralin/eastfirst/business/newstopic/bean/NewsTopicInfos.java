package com.cyralin.eastfirst.business.newstopic.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Response body of ApiService.getNewsTopics, decoded by Gson: a news topic's title and id, how
 * many news it holds, the news given now, and its title and ad blocks.
 */
public class NewsTopicInfos {
    private String title;
    private String topicid;
    private int total;
    private List<NewsEntity> data;
    private NewsTopicObjectInfo titleinfo;
    private NewsTopicObjectInfo adinfo;

    public String getTitle() {
        return title;
    }

    public String getTopicid() {
        return topicid;
    }

    public int getTotal() {
        return total;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public NewsTopicObjectInfo getTitleinfo() {
        return titleinfo;
    }

    public NewsTopicObjectInfo getAdinfo() {
        return adinfo;
    }
}
