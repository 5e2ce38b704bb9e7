package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * 充值页：the recharge page, or the pay page of an order given as the extra "url" (type 2, Alipay).
 * With "needNoDisplay" the installed Alipay client takes the order and no page is shown. The
 * caller learns the outcome afterwards (PayHelper.handleRechargeResult, a balance query).
 */
public class RechargeActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("needNoDisplay", false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp?" + url)));
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (url == null) {
            webView.loadUrl(AppConstants.URL_LIVE_RECHARGE);
        } else {
            // type 2: the extra is an Alipay order (a query string), paid on the pay page
            webView.loadUrl(getIntent().getIntExtra("type", 0) == 2 ? AppConstants.URL_LIVE_RECHARGE + "?" + url : url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
