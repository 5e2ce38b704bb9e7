package aym.activity;

import android.os.Bundle;

import aym.view.helper.UiHelper;

public class AYMActivity extends LoadingDataActivity{

	protected UiHelper uiHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate returns, so it is null during that call.
		uiHelper = UiHelper.create(this);
	 
	}
	
}
