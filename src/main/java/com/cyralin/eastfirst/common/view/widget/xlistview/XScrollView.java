/*
 * Wraps a vertical container of header, content and footer in a ScrollView and reuses XListView's
 * Header and Footer. onTouchEvent sizes the header from the pull while scrolled to the top. On
 * release it folds the header and calls onRefresh if the header was past the ready height; unlike
 * XListView there is no refreshing state. Load more starts from a footer tap or, with auto load,
 * from onScrollChanged at the bottom, and the loading flag holds until stopLoadMore.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView around one content view (setView) with the pull-down refresh header and the
 * load-more footer of XListView. The IXScrollViewListener is told onRefresh (as the pulled header
 * is let go) and onLoadMore (ended with stopLoadMore).
 */
public class XScrollView extends ScrollView {

    private LinearLayout container;
    private XListView.Header header;
    private XListView.Footer footer;

    private IXScrollViewListener listener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    private boolean loading;

    private float lastY = -1;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        header = new XListView.Header(context);
        // Header's constructor gives it list-row params. These LinearLayout params at height 0
        // replace them for the vertical container and start the header hidden.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        container.addView(header);
        footer = new XListView.Footer(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.hide();
        container.addView(footer);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the content between the header and the footer, in place of any earlier one.
     */
    public void setView(View content) {
        // The container holds the header and the footer, so more than two children means an
        // earlier content view sits at index 1. The first call turns header, footer into header,
        // content, footer; a second call removes that content first.
        if (container.getChildCount() > 2) {
            container.removeViewAt(1);
        }
        container.addView(content, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            header.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footer.show();
            footer.setState(XListView.Footer.STATE_NORMAL);
        } else {
            footer.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void setLoadMoreHint(String hint) {
        footer.setNormalHint(hint);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setState(XListView.Footer.STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // getScrollY() == 0 takes the place of XListView's first-position check: the pull
                // applies only with the content at its top.
                if (pullRefreshEnabled && getScrollY() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY / XListView.PULL_RATIO));
                    header.setState(header.getVisibleHeight() > header.readyHeight
                            ? XListView.Header.STATE_READY : XListView.Header.STATE_NORMAL);
                    // Returning true before super keeps the ScrollView from scrolling while the
                    // header follows the finger.
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && getScrollY() == 0) {
                    // There is no stopRefresh here: the header folds away as the refresh starts.
                    boolean ready = header.getVisibleHeight() > header.readyHeight;
                    header.setVisibleHeight(0);
                    header.setState(XListView.Header.STATE_NORMAL);
                    if (ready && listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Loads when scrolling down and the viewport's bottom reaches the container's: with a 2000
        // px container and an 800 px view, scrolling to 1200 gives 1200 + 800 >= 2000.
        if (autoLoadEnabled && t > oldt && t + getHeight() >= container.getHeight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // The loading flag keeps the many onScrollChanged calls at the bottom from starting more
        // than one load until stopLoadMore clears it.
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footer.setState(XListView.Footer.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
