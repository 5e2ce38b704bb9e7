package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

/**
 * The screen a live push opens ("type_live"). A live push carries no room yet, so there is
 * nothing to load and the screen closes.
 */
public class LiveLoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
