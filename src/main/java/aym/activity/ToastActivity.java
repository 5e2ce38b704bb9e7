package aym.activity;

import android.app.Activity;
import android.os.Bundle;

import aym.view.helper.UiHelper;

public class ToastActivity extends Activity{

	protected UiHelper uiHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate returns, so it is null during that call.
		uiHelper = UiHelper.create(this);
	}
	
}
