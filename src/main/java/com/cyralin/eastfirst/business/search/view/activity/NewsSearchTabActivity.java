/*
 * Drives the news search screen through its presenter. A typed keyword starts a new search, and
 * the list's load-more asks the presenter for the next page of the same keyword. The presenter
 * answers through the View callbacks, which fill the parallel title and item lists. Until results
 * arrive, a text line shows the keyword history and the hot keywords; the first answer hides it.
 * The presenter has to be created and initialised in onCreate before showWords reads its history.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.presentation.presenter.NewsSearchContract;
import com.cyralin.eastfirst.business.search.presenter.NewsSearchPresenter;
import com.cyralin.eastfirst.business.search.view.widget.SearchNoDataView;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The news search screen: a keyword box, the keyword history and hot keywords while nothing is
 * searched, then the result titles, with further pages at the end of the list while the presenter
 * says there are more. A result opens its article; the web tab opens the web search.
 */
public class NewsSearchTabActivity extends BaseActivity implements NewsSearchContract.View,
        XListView.IXListViewListener {
    private NewsSearchPresenter presenter;
    private EditText keywordEdit;
    private TextView wordsText;
    private XListView resultList;
    private SearchNoDataView noDataView;
    private View progress;
    /**
     * titles backs the adapter, and items holds the same results in the same order, so a row's
     * index in titles finds its item. Both are cleared and filled together.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<NewsSearchInfo.NewsData> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The last hot keywords the presenter delivered. It is null before they arrive or after a
     * failure, and showWords then leaves the hot line out.
     */
    private List<String> hotKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search_tab);
        keywordEdit = (EditText) findViewById(R.id.et_news_search);
        wordsText = (TextView) findViewById(R.id.tv_news_search_words);
        resultList = (XListView) findViewById(R.id.lv_news_search);
        noDataView = (SearchNoDataView) findViewById(R.id.news_search_nodata);
        progress = findViewById(R.id.pb_news_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        resultList.setAdapter(adapter);
        // Both pull gestures start off, and showSearchResult switches load-more on only once there
        // is a page to continue.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(false);
        resultList.setXListViewListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions count its header views, so with one header the first result
                // is at position 1 and index 0. The bounds check also drops taps on rows past the
                // results and on results without a url.
                int index = position - resultList.getHeaderViewsCount();
                if (index < 0 || index >= items.size() || TextUtils.isEmpty(items.get(index).getUrl())) {
                    return;
                }
                NewsSearchInfo.NewsData data = items.get(index);
                NewsNavigator.openUrlPreloadNewsDetail(NewsSearchTabActivity.this, data.getUrl(),
                        data.getPreload(), data.getType(), NewsNavigator.SEARCH_SOURCE);
            }
        });
        findViewById(R.id.tv_web_search_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsSearchTabActivity.this, WebSearchActivity.class));
            }
        });
        findViewById(R.id.tv_news_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // init comes first because showWords below reads the history through the presenter; the
        // hot keywords show up later through showHotKeywords.
        presenter = new NewsSearchPresenter(this, NewsSearchPresenter.TYPE_HISTORY);
        presenter.init();
        presenter.loadSubscribedTitles();
        presenter.loadHotKeywords();
        showWords();
    }

    private void search() {
        // Blank or all-space text starts nothing. Otherwise the spinner shows and a fresh search,
        // not a further page, is requested.
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showLoading(true);
        presenter.requestSearch(false, keyword);
    }

    private void showWords() {
        StringBuilder text = new StringBuilder();
        List<String> history = presenter.getKeywordHistory();
        if (history != null && !history.isEmpty()) {
            // With history a, b and hot keyword c, the text is the history label and "a  b", a
            // line break, then the hot label and "c". With neither, the line is hidden.
            text.append(getString(R.string.news_search_history)).append(TextUtils.join("  ", history));
        }
        if (hotKeywords != null && !hotKeywords.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(getString(R.string.news_search_hot)).append(TextUtils.join("  ", hotKeywords));
        }
        wordsText.setText(text);
        wordsText.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void showSearchResult(boolean more, NewsSearchInfo info) {
        showLoading(false);
        resultList.stopLoadMore();
        // A new search replaces the list, while a further page appends to it.
        if (!more) {
            titles.clear();
            items.clear();
        }
        boolean added = false;
        if (info != null && info.getNewsList() != null) {
            for (NewsSearchInfo.NewsData data : info.getNewsList()) {
                titles.add(data.getTitle());
                items.add(data);
                added = true;
            }
        }
        adapter.notifyDataSetChanged();
        wordsText.setVisibility(View.GONE);
        // When nothing is listed after this answer, for example a new search with no items or a
        // null info, the default no-result view shows.
        if (titles.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.showDefaultNoResult();
        } else {
            noDataView.setVisibility(View.GONE);
        }
        // For a further page, load-more stays on only if that page added at least one result, so
        // an empty page ends the paging. For a new search, the presenter's hasMore decides.
        resultList.setPullLoadEnable(more ? added : presenter.hasMore());
    }

    @Override
    public void showLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * State 6: the search found nothing, shown in the no-result view. Otherwise a failed page: the
     * results shown stay, and the list may ask again.
     */
    @Override
    public void showState(int state) {
        showLoading(false);
        resultList.stopLoadMore();
        if (state == 6) {
            titles.clear();
            items.clear();
            adapter.notifyDataSetChanged();
            wordsText.setVisibility(View.GONE);
            resultList.setPullLoadEnable(false);
            noDataView.showDefaultNoResult();
        }
    }

    @Override
    public void showHotKeywords(List<String> keywords) {
        hotKeywords = keywords;
        showWords();
    }

    @Override
    public void onHotKeywordsFailed() {
        hotKeywords = null;
        showWords();
    }

    @Override
    public void showCatalogs(List<SubscribeFirstLevelInfo> catalogs) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Pages the keyword the presenter holds, not the box's current text, so editing the box
        // between pages does not change what is paged.
        presenter.requestSearch(true, presenter.keyword);
    }
}
