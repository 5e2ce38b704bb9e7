package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The blank screen the push SDK opens to bring the app's process up; it closes at once.
 */
public class GetuiPushHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
