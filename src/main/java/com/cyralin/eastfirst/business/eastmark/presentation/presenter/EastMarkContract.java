/*
 * Callbacks the presenter makes to one account's page: first and later pages or their errors,
 * whether more follow, subscribe and unsubscribe outcomes, and network or sign-in prompts.
 */
package com.cyralin.eastfirst.business.eastmark.presentation.presenter;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;

import java.util.ArrayList;

/**
 * One DongFangHao account's page: its news by page and its subscribe state.
 */
public interface EastMarkContract {

    interface View {
        void onListLoaded(ArrayList<EastMarkInfo> data);

        void onMoreLoaded(ArrayList<EastMarkInfo> data);

        void onLoadError(String msg);

        void onLoadMoreError(String msg);

        void setHasMore(boolean hasMore);

        void onSubscribeSuccess(boolean changedState);

        void onSubscribeFail(String msg);

        void onCancelSubscribeSuccess(boolean changedState);

        void onCancelSubscribeFail(String msg);

        /**
         * reason is the account's description; state is true when its profile has isdy 1.
         */
        void onSubscribeState(String reason, boolean state);

        void showToast(String message);

        void showNetworkError();

        void goToLogin();
    }
}
