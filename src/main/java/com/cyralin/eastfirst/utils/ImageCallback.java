package com.cyralin.eastfirst.utils;

import android.graphics.Bitmap;

/**
 * The result of loading one image as a bitmap.
 */
public interface ImageCallback {

    void onBitmapReady(Bitmap bitmap);

    void onLoadFailed();
}
