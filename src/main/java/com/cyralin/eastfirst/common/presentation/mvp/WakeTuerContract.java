/*
 * Pairs what the wake-up screen can render (loading, list, empty, error, end of paging) with what
 * its presenter does. The presenter extends ContactContract.ContactCallback, so the same object
 * also receives the outcome of reading the contacts.
 */
package com.cyralin.eastfirst.common.presentation.mvp;

import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;

import java.util.List;

/**
 * The wake-up-apprentices screen and its presenter.
 */
public interface WakeTuerContract {

    interface WakeTuerView {
        void showLoading();

        void showList(List<WakeTuerInfo> list);

        void showEmpty();

        void showError(boolean done);

        void setLoadFinished(boolean finished);
    }

    interface WakeTuerPresenterContract extends ContactContract.ContactCallback {
        void start();

        void loadMore();

        void shareFriend(FriendsBottomInfo info);

        void sendSmsToAll();

        void requestPermission();
    }
}
