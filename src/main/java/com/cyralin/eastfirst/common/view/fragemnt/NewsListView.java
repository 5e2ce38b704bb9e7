package com.cyralin.eastfirst.common.view.fragemnt;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * A news list page driven by a list presenter (VideoPresenter): the whole list, a refreshed
 * page on top, the next page below, and the empty and error states of each.
 */
public interface NewsListView {
    void showLoading();

    void showNewsList(List<NewsEntity> list);

    List<NewsEntity> getDisplayedNews();

    void showRefreshedNews(List<NewsEntity> list, int count);

    void showDownNews(List<NewsEntity> list);

    void showUpNews(List<NewsEntity> list);

    void onRefreshEmpty(int count);

    void onDownEmpty();

    void onUpEmpty();

    void onRefreshError();

    void onDownError();

    void onUpError();
}
