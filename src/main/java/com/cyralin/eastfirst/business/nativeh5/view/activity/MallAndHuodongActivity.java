package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyralin.eastfirst.business.nativeh5.b.JsActionWebViewClient;
import com.cyralin.eastfirst.business.nativeh5.b.NativeJsBridge;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;

/**
 * The mall and campaign pages: the web page given as the extra "url", talking to the app through
 * the JS bridge ("jsInterface") and the js-m-action:// links.
 */
public class MallAndHuodongActivity extends NewsDetailHardwareActivity {

    private NativeJsBridge bridge;
    private JsActionWebViewClient actionClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new NativeJsBridge(this);
        bridge.registerJsBridge(webView);
        actionClient = new JsActionWebViewClient(this, bridge) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                titleBar.setLoadingProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setLoadingProgressBarVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(actionClient);
        webView.setOnTouchListener(bridge.createSliderTouchListener(webView, true));
    }

    /** The page has no news of its own: only its url is shown. */
    @Override
    public void start() {
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionClient != null) {
            actionClient.onResume(webView);
        }
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
