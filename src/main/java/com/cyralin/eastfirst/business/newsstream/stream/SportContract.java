/*
 * Declares the contract between a sport-style news stream view and its presenter;
 * NewsStreamPresenterImpl implements the presenter side. The presenter receives load results
 * through callbacks such as onNewsLoaded, onRefreshSuccess and onPullRefreshLoaded, updates its
 * own list, then pushes the list, tip titles and pull-load state to the view. The view answers
 * queries such as isRefreshEnabled and isPullRefreshing that the presenter uses to decide whether
 * to act.
 */
package com.cyralin.eastfirst.business.newsstream.stream;

import android.app.Activity;

import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 各个新闻流隐上下文公共功能实现和接口定义
 */
public interface SportContract {

    interface SportView extends BaseView<SportPresenter> {

        void showLoadMoreTip(String title);

        void showTip(String title);

        void showRefreshTitle(String title);

        /**
         * 设置下拉刷新按钮是否可用
         *
         * @param refresh 采纳true 反之 false
         */
        void setPullRefreshEnable(boolean refresh);

        /**
         * 获取列表的Activity对象
         */
        Activity getHostActivity();

        /**
         * NewsStreamPresenterImpl passes true here only when its list holds at least ten entries.
         */
        void setPullLoadEnable(boolean enable);

        /**
         * Overrides the no-argument showEmptyView declared by BaseView.
         */
        @Override
        void showEmptyView();

        void showLoadFailed();

        void startRefresh();

        void showRefreshNetworkError();

        void showLoadMoreError();

        void showLoadMoreComplete();

        void showRefreshError();

        void showRefreshComplete();

        void showAutoRefreshError();

        void appendNews(List<NewsEntity> data);

        /**
         * When this returns false, NewsStreamPresenterImpl drops a whole refresh result without
         * touching its list or title.
         */
        boolean isRefreshEnabled();

        void showPullRefreshNews(List<NewsEntity> newsList);

        void finishLoadMore();

        void showNews(List<NewsEntity> data);

        /**
         * The implementation's refresh-error, refresh-count and pull-refresh handlers do nothing
         * unless this is true.
         */
        boolean isPullRefreshing();

        List<NewsEntity> getLoadedNewsList();

        void showSportBean(SportBean sportBean);

        void showRefreshNews(List<NewsEntity> newsList);

        void showSecondChannels(List<SecondChannelBean> list);
    }

    interface SportPresenter extends BasePresenter {

        void processNewsList();

        void onLoadMoreSuccess(List<NewsEntity> newsList);

        void onRefreshEmpty();

        void onRefreshNetworkError();

        /**
         * 加载更多的错误反馈
         */
        void onLoadMoreError();

        void onLoadMoreComplete();

        void onRefreshError();

        void updateLoadMoreEnable();

        /**
         * 刷新一堆数据
         *
         * @param newsList
         * @param refreshCount
         */
        void onPullRefreshLoaded(List<NewsEntity> newsList, int refreshCount);

        void onLoadMoreFinished(boolean success);

        void showRefreshCount(int newsSize);

        void insertNewNews(List<NewsEntity> newsList);

        void addWeatherFlag();

        void addLocalServiceFlag();

        void onNewsLoaded(List<NewsEntity> newsList, int refreshCount);

        void addChooseCityFlag();

        void checkWeatherEnabled();

        void onAutoRefreshError();

        void release();

        void postRefresh();

        void loadWeatherFlagAsync();

        void updateCurrentChannel();

        void updateRefreshTitle(String title);

        void onRefreshSuccess(List<NewsEntity> newsList);
    }
}
