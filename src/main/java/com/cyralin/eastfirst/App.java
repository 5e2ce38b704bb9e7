package com.cyralin.eastfirst;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.hktoutiao.toutiao.R;

/**
 * The application: fills the context holders that the rest of the app reads, before any screen.
 */
public class App extends Application {
    private static App instance;

    static {
        // Glide keeps its request under an id of its own: list rows keep their picture's URL in the
        // image view's plain tag (FavoritesAdapter, ImageLoader.loadIfChanged). Once per process.
        ViewTarget.setTagId(R.id.glide_tag);
    }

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
