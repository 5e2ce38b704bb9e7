package com.cyralin.eastfirst.common.presentation.presenter.base;

import android.content.Context;

import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * A presenter that follows its page: the lifecycle of the host and the tab it sits in.
 */
public interface BasePresenter {

    /**
     * The application context, for requests that outlive a page.
     */
    Context APP_CONTEXT = CommonUtils.getContext();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onDetach();

    void onTabChanged(String tabId);
}
