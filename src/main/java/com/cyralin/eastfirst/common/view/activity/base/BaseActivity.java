package com.cyralin.eastfirst.common.view.activity.base;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.cyralin.eastfirst.utils.ActivityStack;

/**
 * Base of the app's screens: registers each screen with ActivityStack while it lives, and tells
 * whether it is in the background.
 */
public class BaseActivity extends FragmentActivity {
    private boolean inactive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inactive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inactive = true;
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** True while the screen is not in the foreground. */
    public boolean isInactive() {
        return inactive;
    }

    /** Screens that must not be covered by the update dialog say so here. */
    public boolean shouldHideUpdateDialog() {
        return false;
    }
}
