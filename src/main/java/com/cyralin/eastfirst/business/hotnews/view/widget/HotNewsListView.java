/*
 * Shows hot news from a NewsListPresenter and switches between a loading animation, the list and a
 * tappable error view. After construction, init must run first: it creates the presenter, gives
 * newsList an empty list, binds the child views and the adapter, and makes the error view retry on
 * tap. loadData then makes the first request. Each request goes through requestNews to
 * presenter.loadNews, and showNews, showError and showEmptyState handle the outcome. In those
 * handlers a true flag is treated as a load-more result, and false as a first load or a pull
 * refresh. showLoading only re-applies day or night colours and redraws the rows.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.adapter.NewsListAdapter;
import com.cyralin.eastfirst.business.hotnews.contract.HotNewsCallbacks;
import com.cyralin.eastfirst.business.hotnews.presenter.NewsListPresenter;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻列表
 */
@SuppressLint("NewApi")
public class HotNewsListView extends LinearLayout implements NewsListAdapter.NewsListView, HotNewsCallbacks.NewsListView{

    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY = 1;

    /**
     * Passed unchanged to the adapter as its channel type; nothing shown here assigns another
     * value.
     */
    public String channelType = "";
    private Context context;
    /**
     * Written by every requestNews call and read by showNews, so the success toast appears only
     * for a pull refresh.
     */
    private boolean isPullRefresh;
    private boolean isLoading;
    private AnimationDrawable loadingAnimation;
    private HotNewsCallbacks.NewsListActions presenter;

    /**
     * The adapter receives this list in initViews. Reassigning the field later (hideLoading) does
     * not change the list the adapter already holds.
     */
    List<TopNewsInfo> newsList;

    private View rootView;
    XListView listView;
    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    NewsListAdapter adapter;

    public HotNewsListView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_hot_news, this, true);
    }

    /**
     * Order matters: hideLoading creates newsList before initViews hands it to the adapter, and
     * showLoginDialog needs emptyView, which initViews binds.
     */
    public void init() {
        presenter = new NewsListPresenter(this, context);
        hideLoading();
        initViews();

        showLoginDialog();
    }


    public void initViews() {
        rootView = findViewById(R.id.root_view);
        listView = (XListView) findViewById(R.id.listview_news);
        // 不能拉加载更多
        listView.setPullLoadEnable(false);
        // A pull gesture becomes requestNews(true, false), which keeps the list visible instead of
        // swapping in the loading view.
        listView.setXListViewListener(new HotNewsListRefreshListener());

        emptyView = findViewById(R.id.content_onsearch);
        emptyImage = (ImageView) findViewById(R.id.img_onsearch);
        emptyText = (TextView) findViewById(R.id.text_onsearch);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // The cast requires the background of iv_loading to be an AnimationDrawable, otherwise
        // initViews throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        adapter = new NewsListAdapter(getContext(), newsList, channelType);
        adapter.setNewsListView(this);
        // More pages come only from the adapter's own load-more hook, which requests with
        // isLoadMore true and so never shows the full-screen loading view.
        adapter.setLoadMoreListener(new NewsListAdapter.NewsLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestNews(false, true);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Despite its name, this only re-themes the empty text, the loading box and the root
     * background, then redraws the rows.
     */
    @Override
    public void showLoading() {
        if (AppConfig.isNightMode) {
            emptyText.setTextColor(CommonUtils.getColor3(R.color.color_3));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);
            rootView.setBackgroundResource(R.color.bg_news_night);
        } else {
            emptyText.setTextColor(CommonUtils.getColor3(R.color.color_7));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);
            rootView.setBackgroundResource(R.color.common_bg_white_day);
        }
        refreshAdapter();
    }

    /**
     * Only gives newsList a fresh empty list. Called from init before the adapter exists.
     */
    @Override
    public void hideLoading() {
        newsList = new ArrayList<>();
    }

    /**
     * A plain first load: requestNews shows the loading view before asking the presenter.
     */
    public void loadData(){
        requestNews(false, false);
    }



    /**
     * Hides the list and error view while the animation runs. showContent or showError must
     * follow, or the animation keeps running.
     */
    private void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingAnimation.start();
    }

    private void showContent() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(VISIBLE);
        loadingAnimation.stop();
    }

    /**
     * The error view retries with the same plain load as loadData.
     */
    @Override
    public void showLoginDialog() {
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestNews(false, false);
            }
        });
    }

    /**
     * 请求数据
     *
     * @param isRefresh  是否刷新
     * @param isLoadMore 是否加载更多
     */
    private void requestNews(boolean isRefresh, boolean isLoadMore) {
        isPullRefresh = isRefresh;
        // Example: a pull refresh (true, false) or a load-more (false, true) skips this branch, so
        // only the first load and the retry hide the list behind the loading view.
        if (!isRefresh && !isLoadMore) {
            showLoadingView();
        }
        presenter.loadNews(isLoadMore);
    }


    /**
     * 请求新闻列表成功后显示新闻
     */
    @Override
    public void showNews(List<TopNewsInfo> news, boolean flag) {
        // A load-more result only appends through the adapter. The views are already in content
        // state, so none are touched.
        if (flag) {
            adapter.updateNews(news, flag);
        } else {
            // Ends any pull-refresh animation and brings the list back before the rows are
            // updated.
            listView.stopRefresh();
            showContent();
            if (isPullRefresh) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.hot_news_refresh_success));
            }
            adapter.updateNews(news, flag);
        }
    }

    /**
     * 请求新闻列表失败后,根据flag判断刷新加载更多操作
     */
    @Override
    public void showError(int errCode, boolean flag) {
        // With flag true the adapter handles the failure in its load-more footer, and the list
        // stays visible.
        if (flag) {
            adapter.onLoadMoreFailed();
        } else {
            // A failed first load or refresh replaces the list with the error view, which init
            // made tappable for a retry.
            listView.stopRefresh();
            listView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
            if (errCode == 0) {
                emptyImage.setBackgroundResource(R.drawable.load_network_error);
            } else {
                emptyImage.setBackgroundResource(R.drawable.load_network_error);
            }
        }
    }

    /**
     * Only toasts and stops the pull animation. The visibility of the list, loading view and error
     * view is left unchanged.
     */
    @Override
    public void showEmptyState() {
        CommonUtils.showToast(CommonUtils.getString5(R.string.hot_news_refresh_fails));
        listView.stopRefresh();
    }

    /**
     * 刷新ListView
     */
    public void refreshAdapter() {
        // The null check covers calls that arrive before initViews has built the adapter, such as
        // a fragment notification.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void share(TopNewsInfo newsItem) {
        presenter.share(newsItem);
    }

    /**
     * 新闻下拉刷新监听器
     */
    class HotNewsListRefreshListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            requestNews(true, false);
        }

        /**
         * Left empty because pull-to-load is turned off in initViews. Paging comes through the
         * adapter's load-more listener instead.
         */
        @Override
        public void onLoadMore() {

        }
    }

}
