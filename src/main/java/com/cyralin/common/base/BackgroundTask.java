/*
 * Runs a task item through the subclass's doInBackground on the RxJava io scheduler, then hands
 * the item and the completion to this same subscriber on the Android main thread. Errors passed to
 * notifyError are posted to the main handler, so onError also runs on the main thread.
 */
package com.cyralin.common.base;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.cyralin.common.util.ThreadUtils;

public abstract class BackgroundTask<T> extends Subscriber<T> {

    /**
     * Starts true and changes only through setResult; notifyCompeleted does not touch it.
     */
    boolean result = true;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public void onNext(T item) {

    }

    /**
     * 在后台线程，处理task
     */
    public abstract boolean doInBackground(T task);

    /**
     * 通知后台线程处理
     */
    public final void notifyCompeleted(final T task) {


        // just emits the one task and then completes. doOnNext runs on an io thread, and observeOn
        // moves onNext and onCompleted to the main thread. An exception thrown by doInBackground
        // reaches onError on the main thread instead.
        Observable.just(task)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T s) {
                        BackgroundTask.this.doInBackground(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BackgroundTask.this);


    }

    /**
     * 报告异常
     */
    public final void notifyError(final Throwable err) {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                BackgroundTask.this.onError(err);
            }
        };
        ThreadUtils.getMainHandler().post(run);

    }

}
