package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.widget.ListView;

import com.cyralin.eastfirst.common.view.BaseView;

/**
 * Pairs a gift list view, which exposes its ListView and toggles loading, with a listener for
 * selection and retry.
 */
public interface GiftListContract {

    interface GiftListView extends BaseView<GiftListListener> {

        ListView getListView();

        void hideLoading();

        void showLoading();
    }

    interface GiftListListener {

        void onItemSelected(String shopId, int event);

        void onRetry();
    }
}
