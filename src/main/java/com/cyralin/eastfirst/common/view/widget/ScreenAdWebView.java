/*
 * Loads a saved HTML page from the app's files cache folder and reports two events to one
 * listener. When the page finishes, it reports whether the main page loaded without error, and it
 * reports any later navigation as an ad click. The failed flag carries the result from the error
 * callback to the finish callback.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.common.util.file.CacheHelper;

import java.io.File;

/**
 * Shows the splash ad's page that ScreenAdHelper saved (screenad.html); a tap on a link in it
 * counts as a click on the ad.
 */
public class ScreenAdWebView extends WebView {

    public interface ScreenAdWebViewDispose {

        void onPageFinished(WebView webView, String url, boolean success);

        void onAdClicked();
    }

    private static final String AD_PAGE = "screenad.html";

    private ScreenAdWebViewDispose dispose;

    private boolean failed;

    public ScreenAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load starts as a success, so a failure from an earlier load is not
                // carried over.
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of images, scripts or inner frames do not mark the page as failed.
                if (request.isForMainFrame()) {
                    failed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With no listener set, the result is dropped.
                if (dispose != null) {
                    dispose.onPageFinished(view, url, !failed);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (dispose != null) {
                    dispose.onAdClicked();
                }
                // False lets the WebView follow the link itself after the click is reported.
                return false;
            }
        });
    }

    public void setOnPageFinishedDispose(ScreenAdWebViewDispose dispose) {
        this.dispose = dispose;
    }

    public void showAD() {
        File page = new File(CacheHelper.getDir(getContext(), "files"), AD_PAGE);
        loadUrl("file://" + page.getAbsolutePath());
    }
}
