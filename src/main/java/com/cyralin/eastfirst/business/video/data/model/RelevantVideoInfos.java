package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * The videos related to a video, as the "more videos" request answers them.
 */
public class RelevantVideoInfos {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }
}
