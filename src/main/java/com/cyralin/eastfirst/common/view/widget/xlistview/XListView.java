/*
 * Extends ListView with a pull-down header and a load-more footer. onTouchEvent sizes the header
 * from vertical finger movement while the list is at its top, and on release either starts a
 * refresh or collapses the header. Load more starts from a footer tap or from onScroll with auto
 * load. The refreshing and loading flags hold until stopRefresh or stopLoadMore, and Header and
 * Footer are shared with XScrollView.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * A ListView with pull-down refresh (a header that grows as the list is pulled past its top; let
 * go beyond READY_HEIGHT_DP to refresh) and load-more (a footer to tap, or, with auto load, reached
 * by scrolling to the end). The IXListViewListener is told onRefresh / onLoadMore; the owner ends
 * them with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header converts this to pixels by the screen density: at density 3 the ready height is 180
     * px.
     */
    static final int READY_HEIGHT_DP = 60;

    /**
     * The header follows the finger at this fraction of the distance pulled.
     */
    static final float PULL_RATIO = 1.8f;

    private Header header;
    private Footer footer;
    private boolean footerAdded;

    private IXListViewListener listener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    private boolean refreshing;
    private boolean loading;

    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new Header(context);
        // Added as a non-selectable header, so the header is always list position 0, which the
        // pull checks rely on.
        addHeaderView(header, null, false);
        footer = new Footer(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Only the footer's inner content is hidden, so the footer row stays in the list but
        // collapses until setPullLoadEnable(true).
        footer.hide();
        // The list listens to its own scrolling for auto load, so a later setOnScrollListener call
        // would replace this and stop it.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // On older platform versions ListView expects footer views to be added before the
            // adapter is set, so the footer goes in just ahead of super.setAdapter, and only once.
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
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
        // Enabling clears the loading flag so the next footer tap or scroll can load again.
        if (enable) {
            loading = false;
            footer.show();
            footer.setState(Footer.STATE_NORMAL);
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

    public int getHeadVisibleHeight() {
        return header.getVisibleHeight();
    }

    /**
     * Shows the header in its refreshing state and starts a refresh.
     */
    public void autoRefresh() {
        // The header is opened to the ready height even when refresh is off or already running;
        // only the start of the refresh is guarded.
        header.setVisibleHeight(header.readyHeight);
        if (pullRefreshEnabled && !refreshing) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        // Collapses the header whatever the state, so it also clears a header that autoRefresh
        // left at the ready height without starting a refresh.
        header.setState(Header.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
        }
        footer.setState(Footer.STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a DOWN having been seen here, so the first event of a gesture
        // seeds lastY.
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
                // The pull applies only at the top of the list and only while the header is open
                // or the finger moves down, so pushing up with the header open shrinks it back.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows by the distance over PULL_RATIO: a 90 px pull adds 50 px,
                    // and setVisibleHeight keeps the height at 0 or more.
                    header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY / PULL_RATIO));
                    header.setState(header.getVisibleHeight() > header.readyHeight
                            ? Header.STATE_READY : Header.STATE_NORMAL);
                    // Pinning position 0 and returning true keep the list itself from scrolling
                    // while the header changes height.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && pullRefreshEnabled && !refreshing) {
                    if (header.getVisibleHeight() > header.readyHeight) {
                        // Past the ready height the header snaps back to it and shows the
                        // refreshing hint. Below it the header collapses and nothing starts.
                        header.setVisibleHeight(header.readyHeight);
                        startRefresh();
                    } else {
                        header.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        header.setState(Header.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Footer taps and auto load both come here. The loading flag keeps onScroll, which fires
        // repeatedly at the end of the list, from starting a second load.
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footer.setState(Footer.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header and footer too, so the adapter check asks for at least
        // one data row. With one header, one footer and no data the count is 2, not more than 2,
        // and nothing loads.
        if (autoLoadEnabled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The pull-down header: a hint whose visible height follows the pull.
     */
    static class Header extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        /**
         * The height beyond which a release starts a refresh, and at which the header stays while
         * refreshing.
         */
        final int readyHeight;

        private final TextView hint;

        Header(Context context) {
            super(context);
            readyHeight = (int) (READY_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            hint = new TextView(context);
            hint.setText(R.string.xlistview_header_hint_normal);
            addView(hint);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setVisibleHeight(int height) {
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights from an upward push are clamped to 0.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setState(int state) {
            if (state == STATE_READY) {
                hint.setText(R.string.xlistview_header_hint_ready);
            } else if (state == STATE_REFRESHING) {
                hint.setText(R.string.xlistview_header_hint_loading);
            } else {
                hint.setText(R.string.xlistview_header_hint_normal);
            }
        }
    }

    /**
     * The load-more footer: a hint, and a spinner while loading.
     */
    static class Footer extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_LOADING = 2;

        private final TextView hint;
        private final ProgressBar progressBar;
        private final LinearLayout content;
        private String normalHint;

        Footer(Context context) {
            super(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.setPadding(0, padding, 0, padding);
            progressBar = new ProgressBar(context);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            content.addView(progressBar, new LayoutParams(size, size));
            hint = new TextView(context);
            normalHint = context.getString(R.string.footer_hint_load_normal);
            content.addView(hint);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setNormalHint(String text) {
            normalHint = text;
            // A visible spinner means a load is running; the new hint is then only stored and
            // appears when setState returns to normal.
            if (progressBar.getVisibility() != VISIBLE) {
                hint.setText(text);
            }
        }

        void setState(int state) {
            if (state == STATE_LOADING) {
                progressBar.setVisibility(VISIBLE);
                hint.setText(R.string.xlistview_footer_hint_loading);
            } else {
                progressBar.setVisibility(GONE);
                hint.setText(normalHint);
            }
        }

        void show() {
            content.setVisibility(VISIBLE);
        }

        void hide() {
            content.setVisibility(GONE);
        }
    }
}
