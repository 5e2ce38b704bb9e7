/*
 * Runs in a fixed order. onCreate reads the news, type and source from the intent, wires the title
 * bar, builds a JavaScript-enabled WebView in code and attaches it to the web container, and only
 * then calls start. start loads the page, binds the like bar, sends the read report and asks
 * TopNewsLoader for related news, which come back through showTopNewsList. onResume and onPause
 * start and cancel the shared ReportScheduler, so it runs only while the page is in front.
 * DetailWebViewClient drives the title bar's progress bar, reveals the split view once the page
 * has finished, and reports load errors.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiPanelListener;
import com.cyralin.eastfirst.business.favorite.FavoriteHelper;
import com.cyralin.eastfirst.business.share.view.share.ShareDialog;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.topnews.TopNewsView;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.ErrorReporter;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.ReportScheduler;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.TopNewsLoader;
import com.cyralin.eastfirst.business.newsdetail.view.widget.LikeStepView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailSplitView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleBar;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailWebContainer;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ReadCountTracker;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * The news detail page: the news that NewsNavigator hands over (TOP_NEWS_INFO_KEY) in the web
 * container under the title bar, then the like bar, the split line with the copyright line and
 * the related news (TopNewsLoader). Opening it sends the read report; while it shows, the
 * ReportScheduler reports the reading; a page that fails to load is reported by ErrorReporter.
 * This one runs with hardware acceleration; NewsDetailNotHardwareActivity without.
 */
public class NewsDetailHardwareActivity extends BaseActivity implements TopNewsView {
    protected WebView webView;
    /**
     * Null when the intent carries no news. Each use either checks for null or is reached only
     * after such a check.
     */
    protected TopNewsInfo topNewsInfo;
    /**
     * The type from the intent. It is used as the news type when the news has none, and it is
     * passed to the ReportScheduler and the ErrorReporter.
     */
    protected String type;
    /**
     * The source that opened the page. It decides whether the task read report is sent and feeds
     * the title bar's push state.
     */
    protected String from;
    protected NewsDetailTitleBar titleBar;
    protected NewsDetailWebContainer webContainer;
    protected LikeStepView likeStepView;
    protected NewsDetailSplitView splitView;
    protected LinearLayout relatedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        topNewsInfo = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        type = getIntent().getStringExtra(NewsNavigator.TYPE_KEY);
        from = getIntent().getStringExtra(NewsNavigator.FROM_KEY);
        titleBar = (NewsDetailTitleBar) findViewById(R.id.news_detail_title_bar);
        webContainer = (NewsDetailWebContainer) findViewById(R.id.news_detail_web_container);
        likeStepView = (LikeStepView) findViewById(R.id.news_detail_like_step);
        splitView = (NewsDetailSplitView) findViewById(R.id.news_detail_split);
        relatedLayout = (LinearLayout) findViewById(R.id.ll_related_news);

        titleBar.setNewsDetailTitleViewListener(new NewsDetailTitleBar.NewsDetailTitleListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onConfigClick() {
            }

            @Override
            public void onCommentClick() {
            }

            @Override
            public void onPushClose() {
                // Closing from the push state finishes the page outright, without walking back
                // through the web history the way onBackPressed does.
                finish();
            }
        });
        // The title bar's save (onShow) keeps the news in the favourites; its share (onHide) opens
        // the share panel.
        titleBar.setOnButtonClickListener(new EmojiPanelListener() {
            @Override
            public void onShow() {
                if (topNewsInfo != null) {
                    FavoriteHelper.addFavorite(NewsDetailHardwareActivity.this, topNewsInfo);
                    titleBar.updateSaveIcon(true);
                }
            }

            @Override
            public void onHide() {
                if (topNewsInfo != null) {
                    share();
                }
            }
        });
        // The title state depends on the push-dialog extra and on whether ReadCountTracker says to
        // show push for this source.
        titleBar.updateTitleState(getIntent().getStringExtra(NewsNavigator.FROM_PUSH_DIALOG_KEY), 0,
                ReadCountTracker.shouldShowPush(this, from, null));

        // The WebView is created here instead of in the layout and handed to webContainer. start
        // comes after this setup because showTopNews loads into this view.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                titleBar.setLoadingProgressBarProgress(newProgress);
            }
        });
        webContainer.attachWebView(webView);
        start();
    }

    /**
     * Shows the news, sends its read report and asks for its related news.
     */
    @Override
    public void start() {
        // Without news, nothing is loaded, reported or requested, so the page stays empty.
        if (topNewsInfo == null) {
            return;
        }
        showTopNews(topNewsInfo);
        reportRead();
        // The news's own type wins; the intent's type is used only when it is empty. For example,
        // an empty news type with an intent type of "video" gives "video".
        String newsType = TextUtils.isEmpty(topNewsInfo.getType()) ? type : topNewsInfo.getType();
        new TopNewsLoader().load(this, topNewsInfo, newsType, new DataCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // Only success is handled. The cast assumes the loader delivers a list of
                // TopNewsInfo.
                showTopNewsList((List<TopNewsInfo>) data);
            }
        });
    }

    @Override
    public void showTopNews(TopNewsInfo data) {
        // getUrl can be overridden by subclasses. When it returns null, no page loads, but the
        // like bar is still bound.
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
        likeStepView.bindNewsInfo(data);
    }

    /** The related news, one row each; a row opens its news in a new detail page. */
    @Override
    public void showTopNewsList(List<TopNewsInfo> list) {
        // The rows are cleared first, so each call replaces the earlier rows instead of adding to
        // them. A null list leaves the section empty.
        relatedLayout.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i++) {
            final TopNewsInfo news = list.get(i);
            // Positions start at 1, so the third row passes "3" to the navigator.
            final String index = String.valueOf(i + 1);
            View row = inflater.inflate(R.layout.item_newsdetail_related, relatedLayout, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(news.getTopic());
            ((TextView) row.findViewById(R.id.tv_source)).setText(news.getSource());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsNavigator.openNewsDetailDefaultFlag(NewsDetailHardwareActivity.this, news, index,
                            news.getType(), NewsNavigator.NEWS_DETAIL_NEWS_SOURCE);
                }
            });
            relatedLayout.addView(row);
        }
    }

    private void share() {
        ShareDialog dialog = new ShareDialog(this, NewsNavigator.NEWS_DETAIL_NEWS_SOURCE);
        dialog.setTitle(topNewsInfo.getTopic());
        dialog.setText(topNewsInfo.getTopic());
        dialog.setUrl(topNewsInfo.getUrl());
        // Only the first thumbnail is used, and only when the list exists and is not empty.
        if (topNewsInfo.getMiniimg() != null && !topNewsInfo.getMiniimg().isEmpty()) {
            dialog.setImageUrl(topNewsInfo.getMiniimg().get(0).getSrc());
        }
        dialog.init();
        dialog.showShareDialog(true, true, true, true, true, true, true, true, true,
                NewsNavigator.NEWS_DETAIL_NEWS_SOURCE);
    }

    /** The news id the reports carry: its rowkey, or else the name of its page. */
    protected String getNewsId() {
        // The rowkey is preferred. When it is empty, the file name of the URL is used.
        // String.valueOf turns a null URL into the text "null" before getFileName sees it.
        String id = topNewsInfo.getRowkey();
        return TextUtils.isEmpty(id) ? DeviceUtils.getFileName(String.valueOf(topNewsInfo.getUrl())) : id;
    }

    /** A pushed news is counted as a pushed read; any other as a read. */
    private void reportRead() {
        String newsId = getNewsId();
        ReadCountTracker.trackReadCount(this, from, newsId);
        // The read count is tracked for every source. The task read report is skipped only when
        // from equals NOTIFY_SOURCE.
        if (!NewsNavigator.NOTIFY_SOURCE.equals(from)) {
            ReportHelper.postNews(AppConstants.taskReadNewsUrl, newsId);
        }
    }

    /** The page to show. */
    protected String getUrl() {
        return topNewsInfo == null ? null : topNewsInfo.getUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (topNewsInfo != null) {
            // This runs on each resume and is cancelled in onPause, so the scheduler runs only
            // while this page is in the foreground.
            ReportScheduler.getInstance().start(type, getNewsId(), from);
        }
    }

    @Override
    protected void onPause() {
        ReportScheduler.getInstance().cancel();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; the activity closes only when the web view has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The container is released first, then the web view is destroyed, and only then is super
        // called.
        webContainer.release();
        webView.destroy();
        super.onDestroy();
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            titleBar.setLoadingProgressBarVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            titleBar.setLoadingProgressBarVisibility(View.GONE);
            splitView.showContent();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error detail joins the code and the description with a space. Nothing is sent
            // when no news was given.
            if (topNewsInfo != null) {
                new ErrorReporter(NewsDetailHardwareActivity.this).sendErrorReport(3, topNewsInfo, type,
                        errorCode + " " + description);
            }
        }
    }
}
