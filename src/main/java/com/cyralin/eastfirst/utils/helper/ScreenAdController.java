/*
 * Inflates a full-screen ad layout that holds a web view and a close button, fades it in, and
 * tears it down when the close button is tapped or when a delayed timer fires. createView must run
 * before show or scheduleClose, because both use the views it assigns. Teardown goes through
 * release, which calls the stored callback, detaches and recycles the views, destroys the web view
 * and nulls every view field, so the controller cannot be shown again afterwards. A click inside
 * the ad page schedules a new 500 ms close, and timers posted before that click then do nothing.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.domain.cache.LoadCallback;
import com.cyralin.eastfirst.common.view.widget.ScreenAdWebView;

public class ScreenAdController {
    Context context;
    LayoutInflater inflater;
    ScreenAdWebView webView;
    ImageView closeButton;
    View adView;
    private LoadCallback listener;
    /**
     * Set when the ad page reports a click. Each pending timer compares it with the value it
     * captured, so closes posted before the click are dropped.
     */
    boolean adClicked = false;



    public ScreenAdController(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public View createView() {
        adView = inflater.inflate(R.layout.layout_screenad, null);
        closeButton = (ImageView) adView.findViewById(R.id.iv_pass);
        webView = (ScreenAdWebView) adView.findViewById(R.id.webview);
        // The page-finished callback shows the close button only when the page loaded
        // successfully.
        webView.setOnPageFinishedDispose(new WebViewDisposeListener());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adView.setVisibility(View.GONE);
                release();
            }
        });
        // Starts loading the ad while the view is still hidden; show makes it visible later.
        webView.showAD();
        return adView;
    }

    public void show(){
        webView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        webView.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps a single listener, and a later call replaces an earlier one. new Handler() binds to
     * the calling thread's Looper, so this must be called from a thread that has one, such as the
     * main thread.
     */
    public void scheduleClose(long delay, LoadCallback listener) {
        this.listener = listener;
        // Captured at posting time. For example, a close posted with adClicked false that fires
        // after a click sees true and skips, leaving the 500 ms close scheduled by onAdClicked in
        // charge.
        final boolean clickedWhenPosted = adClicked;
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // The adView check skips the close when release has
                                          // already run through the close button, since release
                                          // nulls adView.
                                          if (adClicked == clickedWhenPosted && adView != null) {
                                              adView.setVisibility(View.GONE);
                                              release();
                                          }
                                      }
                                  }
                , delay);
    }

    /**
     * Notifies the listener before teardown. Afterwards every view field is null, so the timer
     * guard in scheduleClose sees adView as null.
     */
    private void release() {
        if (listener != null) {
            listener.onComplete();
        }
        // The ad view is removed from its host before its children are cleared, so the host no
        // longer holds a view that is being dismantled.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        recycleBackground(adView);
        recycleImage(closeButton);
        ((ViewGroup) adView).removeAllViews();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        closeButton = null;
        webView = null;
        adView = null;
    }

    /**
     * Recycles only a BitmapDrawable background whose bitmap is not already recycled. Other
     * drawables, and a null view, are left alone. A recycled bitmap can no longer be drawn, so
     * call this only after the view is off screen.
     */
    public void recycleBackground(View view) {
        if (view != null) {
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                if (bgDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) bgDrawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                    }
                }
            }
        }
    }
    /**
     * Works like recycleBackground, but on the ImageView's foreground drawable rather than its
     * background.
     */
    public void recycleImage(ImageView imageView){
        if(imageView!=null) {
            Drawable bgDrawable = imageView.getDrawable();
            if (bgDrawable != null) {
                if (bgDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) bgDrawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

    }


    class WebViewDisposeListener implements ScreenAdWebView.ScreenAdWebViewDispose {
        @Override
        public void onPageFinished(WebView webView, String url, boolean success) {
            if (success) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdClicked() {
            adClicked = true;
            // Passes along the listener already stored, so the new close still notifies the same
            // callback.
            scheduleClose(500, listener);
        }
    }


}
