package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyralin.eastfirst.business.nativeh5.b.JsActionWebViewClient;
import com.cyralin.eastfirst.business.nativeh5.b.NativeJsBridge;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

/**
 * Shows a rules or points page: the HTML handed over in the extra "html", else the page at the
 * extra "rurl" or "url". The extra "source" tells which screen opened it.
 */
public class IntegralActivity extends BaseActivity {

    public static final int SOURCE = 1;
    public static final int SOURCE_INVITE_REWARDS = 2;

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        NativeJsBridge bridge = new NativeJsBridge(this);
        bridge.registerJsBridge(webView);
        webView.setWebViewClient(new JsActionWebViewClient(this, bridge));
        setContentView(webView);
        String html = getIntent().getStringExtra("html");
        String url = getIntent().getStringExtra("rurl");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
