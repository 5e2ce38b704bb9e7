package com.cyralin.eastfirst.business.newstopic.view;

import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 *
 * Description : 需要定义的NewsTopic View
 */
public interface NewsTopicView extends BaseView{

    /**
     * 显示新闻列表
     *
     * @param newsEntityList 新闻列表
     * @param topicTitle 新闻专题标题
     * @param topicId 新闻专题id
     * @param totalNum 新闻总条数
     * @param currentNum 当前条数
     * @param hasMore 是否有更多
     */
    void showNewsList(List<NewsEntity> newsEntityList,
                      String topicTitle,
                      String topicId,
                      int totalNum,
                      int currentNum,
                      NewsTopicObjectInfo titleInfo,
                      NewsTopicObjectInfo adInfo,
                      boolean hasMore);

    /**
     * 显示进度条
     */
    void showLoading();

    /**
     * 隐藏进度条
     */
    void hideLoading();
}
