package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.b.FirstRunPreference;
import com.cyralin.eastfirst.common.domain.interactor.helper.ScreenAdHelper;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

/**
 * The launcher: saves the first-run config, asks for the splash ad's config and page once its day
 * has passed (the main screen shows them), then hands over to the main screen, with the extras it
 * was started with.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirstRunPreference.getInstance(this).setSaveConfig(true);
        ScreenAdHelper.getInstance(this).showAdIfReady(false);
        // A push or wake-up that started the app hands its route on to the main screen.
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
