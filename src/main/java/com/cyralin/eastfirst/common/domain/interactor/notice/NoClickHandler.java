/*
 * Click interceptor whose onClick does nothing and returns false for every context.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.ClickInterceptor;

public class NoClickHandler implements ClickInterceptor {

	@Override
	public boolean onClick(Context context) {
		return false;
	}
	
}
