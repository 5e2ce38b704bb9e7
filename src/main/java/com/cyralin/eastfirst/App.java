package com.cyralin.eastfirst;

import android.app.Application;
import android.content.Context;

import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * The application: fills the context holders that the rest of the app reads, before any screen.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.setContext(this);
        CommonUtils.initDisplay();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
