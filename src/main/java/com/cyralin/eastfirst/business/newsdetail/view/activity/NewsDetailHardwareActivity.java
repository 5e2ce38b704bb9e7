package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

/**
 * The news detail page: the news that NewsNavigator hands over (TOP_NEWS_INFO_KEY), shown from
 * its URL. This one runs with hardware acceleration; NewsDetailNotHardwareActivity without.
 */
public class NewsDetailHardwareActivity extends BaseActivity {
    protected WebView webView;
    protected TopNewsInfo topNewsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        webView = (WebView) findViewById(R.id.web_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        topNewsInfo = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The page to show. */
    protected String getUrl() {
        return topNewsInfo == null ? null : topNewsInfo.getUrl();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
