/*
 * Shows one web page full-screen. onCreate builds a WebView with JavaScript on, attaches a
 * NativeJsBridge to it and gives the same bridge to a JsActionWebViewClient, then takes the title
 * and URL from the intent. The back key walks the page history first and leaves the screen only
 * when there is no earlier page.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyralin.eastfirst.business.nativeh5.b.JsActionWebViewClient;
import com.cyralin.eastfirst.business.nativeh5.b.NativeJsBridge;

/**
 * A web page in a WebView: the extras "url" (the page) and "title" (the window title).
 */
public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The same bridge object goes both into the page and into the client, so page calls and
        // link handling share one state.
        NativeJsBridge bridge = new NativeJsBridge(this);
        bridge.registerJsBridge(webView);
        webView.setWebViewClient(new JsActionWebViewClient(this, bridge));
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        // An empty or absent url leaves the WebView blank, and no page is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
