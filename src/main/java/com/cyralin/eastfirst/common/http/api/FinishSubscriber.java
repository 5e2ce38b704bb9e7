/*
 * Routes both completion and error into one onFinish hook that subclasses override for shared
 * cleanup.
 */
package com.cyralin.eastfirst.common.http.api;

import com.cyralin.common.base.BackgroundTask;

public class FinishSubscriber<T> extends BackgroundTask<T> {
    @Override
    public boolean doInBackground(T t) {
        return true;
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable throwable) {
        onFinish();
    }

    protected void onFinish() {

    }
}
