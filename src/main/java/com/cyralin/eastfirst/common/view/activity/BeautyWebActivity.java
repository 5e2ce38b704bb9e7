package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A saved news page in a WebView: the bundle extra "topnewsinfo" holds the page's "url" and its
 * "topic" (the window title).
 */
public class BeautyWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Bundle bundle = getIntent().getBundleExtra("topnewsinfo");
        if (bundle == null) {
            return;
        }
        if (!TextUtils.isEmpty(bundle.getString("topic"))) {
            setTitle(bundle.getString("topic"));
        }
        if (!TextUtils.isEmpty(bundle.getString("url"))) {
            webView.loadUrl(bundle.getString("url"));
        }
    }
}
