package com.cyralin.eastfirst.utils;

import android.app.Application;

/**
 * Prepares the folder that the file cache (FileCacheUtils) writes into.
 */
public class CacheInitializer {

    public static void init(Application application) {
        application.getExternalFilesDir("offline");
    }
}
