/*
 * Base for use cases built on an RxJava Observable. A subclass supplies the observable, execute
 * subscribes the given subscriber on a scheduler backed by the TaskExecutor, and unsubscribe
 * cancels it.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import com.cyralin.eastfirst.common.domain.cache.TaskExecutor;

public abstract class SubscribableUseCase {

	private final TaskExecutor executor;
	/**
	 * Starts as an empty subscription so that unsubscribe before any execute has something to act
	 * on.
	 */
	private Subscription subscription = Subscriptions.empty();
	
	protected SubscribableUseCase(TaskExecutor executor){
		this.executor = executor;
	}
	
	protected abstract Observable buildObservable();
	
	/**
	 * Each call overwrites the stored subscription, so unsubscribe only reaches the most recent
	 * one.
	 */
	public void execute(Subscriber callback){
		subscription = buildObservable().subscribeOn(Schedulers.from(executor))
									  .subscribe(callback);
	}
	
	public void unsubscribe() {	
		if(!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}		
	}
	
}
