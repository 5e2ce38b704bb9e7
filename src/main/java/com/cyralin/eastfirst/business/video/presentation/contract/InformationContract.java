/*
 * Declares the two sides of the video information list screen. Presenter loads the list, and View2
 * receives full or appended lists, the paging range and position, and the empty, error, loading
 * and refreshing states.
 */
package com.cyralin.eastfirst.business.video.presentation.contract;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface InformationContract {
    interface Presenter extends BaseView<View2> {
        void loadInformation();
    }

    interface View2 extends BasePresenter {
        void showInformation(InformationEntity informationList, int pageIndex, int enable);

        void appendInformation(InformationEntity informationList, boolean autoShowNext);

        void showRange(int total, int page);

        void showPage(int position);

        /**
         * The only default method, so an implementation may leave it out; every other View2 method
         * must be implemented.
         */
        default void showEmpty() {
        }

        void showError();

        void hideEmpty();

        void setRefreshing(boolean refreshing, int indicator);

        void showLoading();

        void onLoadFinished();

        int getCurrentPosition();
    }
}
