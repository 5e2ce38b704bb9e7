package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.b.FirstRunPreference;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

/**
 * The launcher: saves the first-run config, then hands over to the main screen.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirstRunPreference.getInstance(this).setSaveConfig(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
