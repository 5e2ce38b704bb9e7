package com.cyralin.eastfirst.utils;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * Builds the image loader (Glide) off the main thread, so the first image shown doesn't pay for it.
 */
public class ImageLoaderInit {

    public static void init(Application application) {
        Glide.get(application);
    }
}
