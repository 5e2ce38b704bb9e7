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
     * View side of a news stream. BaseView binds it to a NewsStreamPresenter, and it redeclares
     * showEmptyView from BaseView.
     */
    interface NewsStreamView extends BaseView<NewsStreamPresenter> {

        void notifyDataChanged();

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
        Activity getActivity();

        /**
         * 设置上拉加载是否可用
         *
         * @param enable 采纳true 反之 false
         */
        void setListPullLoadEnable(boolean enable);

        void showLoadMoreTip(String title);

        /**
         * 更新为无数据提示
         */
        @Override
        void showEmptyView();

        /**
         * 更新加载失败
         */
        void showLoadFailed();

        void showRefreshNews(List<NewsEntity> data);

        void showNews(List<NewsEntity> data);

        void showPullRefreshNews(List<NewsEntity> data);

        void startRefresh();

        /**
         * 获取已经加载到列表里的数据
         */
        List<NewsEntity> getLoadedNewsEntityList();

        /**
         * 刷新更多
         */
        void onRefreshMore();

        void showRefreshNetworkError();

        void showLoadMoreError();

        void showLoadMoreComplete();

        void showRefreshError();

        /**
         * Lets a presenter ask the view whether refresh results may be applied.
         */
        boolean isRefreshEnabled();

        void showAutoRefreshError();

        /**
         * 更新顶部刷新数字
         *
         * @param reloadNewsSize
         */
        void updateRefreshCount(Integer reloadNewsSize);

        void appendNews(List<NewsEntity> data);
    }

    /**
     * Presenter paired with NewsStreamView through BaseView's type parameter. Lifecycle methods
     * come from BasePresenter.
     */
    interface NewsStreamPresenter extends BasePresenter {

        void processNewsList();

        void onRefreshSuccess(List<NewsEntity> data);

        void onRefreshNetworkError();

        void onRefreshEmpty();

        void onLoadMoreSuccess(List<NewsEntity> data);

        /**
         * 加载更多的错误反馈
         */
        void onLoadMoreError();

        void onLoadMoreComplete();

        void onRefreshError();

        /**
         * Takes a page number, while SportPresenter's version of this method takes a refresh
         * count.
         */
        void onPullRefreshLoaded(List<NewsEntity> data, int pageNum);

        void onLoadMoreFinished(boolean success);

        void insertNewNews(List<NewsEntity> data);

        void updateLoadMoreEnable();

        /**
         * 添加天气
         */
        void addWeatherFlag();

        /**
         * 添加本地化资讯
         */
        void addLocalServiceFlag();

        /**
         * 添加切换城市
         */
        void addChooseCityFlag();

        /**
         * 检查是否可以添加天气
         */
        void checkWeatherEnabled();

        void showRefreshCount(int newsSize);

        void updateRefreshTitle(String title);

        /**
         * Takes only the list, with no page or refresh count as in SportPresenter.
         */
        void onNewsLoaded(List<NewsEntity> data);
    }
}
