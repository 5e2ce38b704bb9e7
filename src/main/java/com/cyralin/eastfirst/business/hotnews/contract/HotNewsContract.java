/*
 * Declares the link between the top-news screen and its presenter. The presenter loads news for a
 * category and nid. The view exposes separate switches for loading, refreshing, load-more, the
 * footer, content, and the empty and error states.
 */
package com.cyralin.eastfirst.business.hotnews.contract;

import android.view.View;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.presentation.presenter.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface HotNewsContract {
    interface NewsView extends BaseView<NewsPresenter> {
        void showNews(List<TopNewsInfo> news);

        void showFooter(boolean hasMoreFooter, int type);

        void addHeaderView(View headerView);

        void setLoadMoreEnabled(boolean enabled, boolean scrollToEnd);

        void showError(int errorCode);

        void setRbLineVisible(int visibility);

        void setLoadingMore(boolean loading);

        void setRefreshing(boolean refreshing);

        void finishLoadMore();

        /**
         * HotNewsPresenter passes 5 after a failed request and 6 when the request returns no
         * items.
         */
        void showEmptyState(int emptyStatus);

        void setRefreshEnabled(boolean enabled);

        void hideLoading();

        void showLoading();

        void showContent();
    }

    interface NewsPresenter extends BasePresenter {
        void loadNews(String category, String nid);

        void start();

        void stop();
    }
}
