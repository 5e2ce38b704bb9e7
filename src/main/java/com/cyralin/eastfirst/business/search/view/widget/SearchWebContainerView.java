/*
 * Wrapper that inflates a layout with an inner LinearLayout and holds one externally supplied
 * WebView inside it. release empties that container.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;

public class SearchWebContainerView extends LinearLayout {
    private LinearLayout webContainer;

    public SearchWebContainerView(Context context) {
        super(context);
        this.init(context);
    }

    public SearchWebContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SearchWebContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * The four-argument constructor exists only from API 21, as the annotation marks.
     */
    @TargetApi(21)
    public SearchWebContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_search_composite_webview, this);
        this.webContainer = (LinearLayout) this.findViewById(R.id.nativeWebcontent);
    }

    /**
     * After this runs, webContainer is null, so attachWebView must not be called after release.
     * Any exception is only printed, including a second release that finds the reference null.
     */
    public void release() {


        try {

            webContainer.removeAllViews();
            webContainer = null;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void attachWebView(WebView wb) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the page
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

        // Clearing first keeps at most one WebView in the container.
        webContainer.removeAllViews();
        webContainer.addView(wb, params);
    }
}
