/*
 * Shows an image fitted to the view and turns clicks into taps. onTouchEvent records the latest
 * touch position, the constructor's click listener hands it to onTap, and onTap compares it with
 * the drawable's on-screen bounds to pick the photo-tap or the view-tap listener.
 */
package com.cyralin.eastfirst.common.view.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view for the full-screen gallery: the photo is fitted to the view, and a tap is
 * reported as a photo tap when it lands on the photo, otherwise as a view tap.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // A click carries no coordinates, so the position comes from lastX and lastY. A caller's
        // own setOnClickListener would replace this listener and stop both tap callbacks.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(lastX, lastY);
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                // Coordinates become fractions of the photo: with the photo at left 0, top 200,
                // 1080 by 720, a tap at (540, 560) reports (0.5, 0.5).
                photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(),
                        (y - rect.top) / rect.height());
            }
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // With no drawable, or one without a positive intrinsic size, there is no rect, and every
        // tap is then a view tap.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        // The image matrix maps into the content area, so the padding is added to compare the rect
        // with touch coordinates measured from the view's edge.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
