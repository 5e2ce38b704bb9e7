package com.cyralin.eastfirst.common.domain.interactor.base;

import android.content.Context;

import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * A contract part that runs in the app: it carries the application context.
 */
public interface Startable {

    /**
     * Read when the interface is first used, after the app has started.
     */
    Context appContext = CommonUtils.getContext();

    /**
     * Starts the part's work.
     */
    void start();
}
