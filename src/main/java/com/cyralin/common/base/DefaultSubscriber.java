/*
 * A subscriber that ignores items and completion and only logs errors, for subscriptions that need
 * no callbacks.
 */
package com.cyralin.common.base;

import rx.Subscriber;

import com.cyralin.common.util.log.LogUtil;

/**
 * 无需回调函数时指定
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }


    @Override
    public void onError(Throwable e) {

        LogUtil.logError(e);

    }

    @Override
    public void onNext(T t) {

    }
}
