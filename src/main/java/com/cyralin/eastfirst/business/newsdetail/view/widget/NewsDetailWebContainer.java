/*
 * Holds the news detail WebView inside an inflated inner LinearLayout. attachWebView replaces
 * whatever that layout holds with the given WebView, at full width and content height. release
 * empties the layout and drops the reference to it.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;

/**
 * 详情页的WebView外层套的容器
 */

public class NewsDetailWebContainer extends LinearLayout {

    private LinearLayout contentLayout;


    public NewsDetailWebContainer(Context context) {
        super(context);
        initView(context);
    }


    public NewsDetailWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void initView(Context context) {
        inflate(context, R.layout.view_new_detail_webview, this);
        contentLayout = (LinearLayout) findViewById(R.id.nativeWebcontent);
    }


    /**
     * After release, contentLayout is null, so attachWebView must not be called on this container
     * again.
     */
    public void release() {
        try {
            contentLayout.removeAllViews();
            contentLayout = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachWebView(WebView webView) {
        LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing first keeps at most one WebView in the container, even when this method is
        // called repeatedly.
        contentLayout.removeAllViews();
        contentLayout.addView(webView, linearLayoutParams);
    }
}
