package com.cyralin.eastfirst.utils;

import com.cyralin.eastfirst.common.domain.model.ActivityEntityNew;

/**
 * Holds the activity window that the server's config has switched on.
 */
public class ActivityWindowHelper {

    private static ActivityWindowHelper instance;

    private ActivityEntityNew activity;

    public static synchronized ActivityWindowHelper getInstance() {
        if (instance == null) {
            instance = new ActivityWindowHelper();
        }
        return instance;
    }

    public void setActivity(ActivityEntityNew activity) {
        this.activity = activity;
    }
}
