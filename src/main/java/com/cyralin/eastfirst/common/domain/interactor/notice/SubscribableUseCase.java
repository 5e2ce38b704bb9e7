package com.cyralin.eastfirst.common.domain.interactor.notice;

import i.e_2;
import i.k_2;
import i.l_2;

import com.cyralin.eastfirst.common.domain.cache.TaskExecutor;

public abstract class SubscribableUseCase {

	private final TaskExecutor executor;
	private l_2 subscription = i.l.f_2.a();
	
	protected SubscribableUseCase(TaskExecutor executor){
		this.executor = executor;
	}
	
	protected abstract e_2 buildObservable();
	
	/**
	 * Each call overwrites the stored subscription, so unsubscribe() acts only on the most recent
	 * one.
	 */
	public void execute(k_2 callback){
		subscription = buildObservable().d(i.i.c_2.a(executor))
									  .b(callback);
	}
	
	public void unsubscribe() {	
		if(!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}		
	}
	
}
