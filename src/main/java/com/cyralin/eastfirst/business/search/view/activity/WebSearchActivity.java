/*
 * Runs web search in a WebView. Typing asks the presenter for hints, which come back through
 * showSearchHints and fill a list. Picking a hint, pressing the search button or using the
 * keyboard's search action records the keyword in the history and loads the web search page for
 * it. Hints that answer text no longer in the box are dropped. Hot keywords are shown under the
 * history when they arrive, but they are not kept.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.business.search.presentation.presenter.WebSearchContract;
import com.cyralin.eastfirst.business.search.presenter.WebSearchPresenter;
import com.cyralin.eastfirst.business.search.view.widget.SearchDetailTitleView;
import com.cyralin.eastfirst.business.search.view.widget.SearchWebContainerView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The web tab of the search screen: hints while a keyword is typed, the history and hot keywords,
 * and the web results of a keyword in a WebView under the search detail title bar.
 */
public class WebSearchActivity extends BaseActivity implements WebSearchContract.View {
    private WebSearchPresenter presenter;
    private EditText keywordEdit;
    private TextView wordsText;
    private ListView hintList;
    private SearchDetailTitleView titleView;
    private SearchWebContainerView webContainer;
    private WebView webView;
    private final List<SearchHotWord> hints = new ArrayList<>();
    /**
     * hintTexts backs the adapter, and hints holds the same suggestions in the same order, so a
     * tapped position finds its SearchHotWord. Both lists change together.
     */
    private final List<String> hintTexts = new ArrayList<>();
    private ArrayAdapter<String> hintAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_search);
        titleView = (SearchDetailTitleView) findViewById(R.id.web_search_title);
        keywordEdit = (EditText) findViewById(R.id.et_web_search);
        wordsText = (TextView) findViewById(R.id.tv_web_search_words);
        hintList = (ListView) findViewById(R.id.lv_web_search_hints);
        webContainer = (SearchWebContainerView) findViewById(R.id.web_search_container);
        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintTexts);
        hintList.setAdapter(hintAdapter);
        hintList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searches the hint's word, not the display text shown in the row.
                search(hints.get(position).getWord());
            }
        });
        // Back and close both end the screen, and the config button does nothing here.
        titleView.setNewsDetailTitleViewListener(new SearchDetailTitleView.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onConfig() {
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        webView = new WebView(this);
        // With a WebViewClient set, links in the results load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Page load progress, from 0 to 100, is mirrored on the title bar.
                titleView.setProgress(newProgress);
            }
        });
        webContainer.attachWebView(webView);
        findViewById(R.id.tv_web_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each typed character can start a hint request.
                // Clearing the box hides the hints instead.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hideSearchHints();
                } else {
                    presenter.loadSearchHints(keyword);
                }
            }
        });
        // init must run before showWords, which reads the history. showWords(null) shows only the
        // history, because the hot keywords are still on their way.
        presenter = new WebSearchPresenter(this, WebSearchPresenter.TYPE_HISTORY);
        presenter.init();
        presenter.loadHotKeywords();
        showWords(null);
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The history is written before the page loads, even if the page later fails. The hints
        // and the words line give way to the web container.
        presenter.addToHistory(keyword);
        hideSearchHints();
        wordsText.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        try {
            // The keyword is URL-encoded, so "a b&c" goes as "a+b%26c". UTF-8 is always supported
            // by Java, so the catch is not reached in practice.
            webView.loadUrl(AppConstants.URL_WEB_SEARCH + "?keyword=" + URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showWords(List<String> hotKeywords) {
        // Only the hot keywords passed in are shown, so a call with null, as after a failure,
        // drops any shown earlier. For example, history a, b and hot c give the history label and
        // "a  b", a line break, then the hot label and "c".
        StringBuilder text = new StringBuilder();
        List<String> history = presenter.getKeywordHistory();
        if (history != null && !history.isEmpty()) {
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
    public void showHotKeywords(List<String> keywords) {
        showWords(keywords);
    }

    @Override
    public void onHotKeywordsFailed() {
        showWords(null);
    }

    @Override
    public void hideSearchHints() {
        // Both lists are emptied, not just hidden, so a later tapped position cannot find a stale
        // hint.
        hints.clear();
        hintTexts.clear();
        hintAdapter.notifyDataSetChanged();
        hintList.setVisibility(View.GONE);
    }

    @Override
    public void showSearchHints(List<SearchHotWord> list, String keyword) {
        // Answers for text that has since changed are dropped: if "ca" was typed on to "cat", the
        // hints for "ca" never show.
        if (!keyword.equals(keywordEdit.getText().toString().trim())) {
            return;
        }
        hints.clear();
        hintTexts.clear();
        for (SearchHotWord word : list) {
            hints.add(word);
            hintTexts.add(word.getDisplay_word());
        }
        hintAdapter.notifyDataSetChanged();
        hintList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the views it reports to go away. The WebView is
        // destroyed after its container is released and before the activity's own teardown.
        presenter.release();
        webContainer.release();
        webView.destroy();
        super.onDestroy();
    }
}
