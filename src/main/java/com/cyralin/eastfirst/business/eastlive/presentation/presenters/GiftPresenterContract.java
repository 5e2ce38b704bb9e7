package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.view.EastLiveView;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * Defines both sides of gift loading. The view shows loading, error, empty or list states. The
 * presenter loads gifts, attaches a live view, reports results with a load-more flag, and exposes
 * the current gifts and whether more remain.
 */
public interface GiftPresenterContract {

    interface GiftView extends BaseView<GiftPresenter> {
        void showLoadingView();

        void showError(String msg);

        void showGifts(List<GiftContentBean.InfoBean> gifts);

        void hideLoadingView();

        void showEmptyView();
    }

    interface GiftPresenter {

        void loadGifts();

        void attachView(EastLiveView eastLiveView);

        void showToast(String msg);

        void setLoading(boolean loading);

        void showResult(boolean success, String msg, boolean loadMore);

        void onDestroy();

        List<GiftContentBean.InfoBean> getGifts();

        boolean hasMoreGifts();
    }
}
