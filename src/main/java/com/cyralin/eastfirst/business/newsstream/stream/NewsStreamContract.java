/*
 * Declares the view and presenter contracts for a news stream. The presenter is told of refresh,
 * pull-refresh, load-more and insert outcomes through its callbacks and drives the view through
 * the show, tip and enable methods. The view reports its own state back through isActive,
 * getActivity and getLoadedNewsEntityList.
 */
package com.cyralin.eastfirst.business.newsstream.stream;

import android.app.Activity;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 各个新闻流隐上下文公共功能实现和接口定义
 */
public interface NewsStreamContract {

    /**
     * View side of a news stream. BaseView binds it to a NewsStreamPresenter.
     */
    interface NewsStreamView extends BaseView<NewsStreamPresenter> {

        void showErrorTip(String title);

        void showRefreshTip(String title);

        /**
         * 获取列表的Activity对象
         */
        Activity getActivity();

        /**
         * 设置上拉加载是否可用
         *
         * @param enable 采纳true 反之 false
         */
        void setListPullLoadEnable(boolean enable);

        /**
         * 更新为无数据提示
         */
        void showEmptyView(boolean empty);

        /**
         * Three separate entry points for handing a list to the view: after a full refresh, from
         * cache, and after a pull refresh.
         */
        void showRefreshedNews(List<NewsEntity> data);

        void showCachedNews(List<NewsEntity> data);

        void showPullRefreshNews(List<NewsEntity> data);

        void startRefresh();

        /**
         * 获取已经加载到列表里的数据
         */
        List<NewsEntity> getLoadedNewsEntityList();

        void onPullRefreshError();

        void onPullRefreshNoData();

        void onLoadMoreError();

        void onLoadMoreNoData();

        void stopLoadMore();

        void onRefreshError();

        boolean isActive();

        void onInsertRefreshError();

        void showMoreNews(List<NewsEntity> data);
    }

    /**
     * Result callbacks such as onRefreshSuccess, onRefreshNoData and onLoadMoreError sit beside
     * actions such as postRefresh, onHidden and saveCurrentChannel.
     */
    interface NewsStreamPresenter extends BasePresenter {

        void notifyListLoader();

        void onRefreshSuccess(List<NewsEntity> data);

        void onPullRefreshError();

        void onRefreshNoData();

        void onLoadMoreSuccess(List<NewsEntity> data);

        /**
         * 加载更多的错误反馈
         */
        void onLoadMoreError();

        void onLoadMoreNoData();

        void onRefreshError();

        /**
         * state is added to the count of new items in the refresh tip.
         */
        void onPullRefreshSuccess(List<NewsEntity> data, int state);

        /**
         * success false marks a failed load-more and true a finished one.
         */
        void onLoadMoreFinished(boolean success);

        void insertWithDivider(List<NewsEntity> data);

        void updatePullLoadEnable();

        void onPullRefreshNoData(int newsSize);

        void onInsertRefreshError();

        void showRefreshTip(String title);

        void onNewsListLoaded(List<NewsEntity> data);

        void postRefresh();

        void onHidden();

        void saveCurrentChannel();
    }
}
