package com.cyralin.eastfirst.common.view.widget.photoview;

import android.view.View;

/**
 * The tap callbacks of a PhotoView: a tap on the photo gives its position as a fraction of the
 * photo; a tap beside it gives the view's coordinates.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
