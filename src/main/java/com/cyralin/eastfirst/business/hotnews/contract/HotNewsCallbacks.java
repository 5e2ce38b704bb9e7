/*
 * Pairs the actions a hot-news list screen can trigger with the view updates its presenter reports
 * back; NewsListPresenter implements the actions and calls the view side.
 */
package com.cyralin.eastfirst.business.hotnews.contract;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.util.List;

public interface HotNewsCallbacks {

    interface NewsListActions {
        void loadNews(boolean forceRefresh);

        void share(TopNewsInfo news);
    }

    interface NewsListView {
        void showNews(List<TopNewsInfo> newses, boolean forceRefresh);

        void showError(int errorCode, boolean forceRefresh);

        void showEmptyState();

        void showLoading();

        void hideLoading();

        void showLoginDialog();
    }
}
