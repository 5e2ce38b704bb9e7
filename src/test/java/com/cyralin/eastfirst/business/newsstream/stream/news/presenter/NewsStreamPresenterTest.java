/*
 * Drives NewsStreamPresenter against FakeView, which records what the presenter asks the view to
 * show. setUp starts the presenter on the "toutiao" channel and waits until loading the empty
 * cache has asked the view to refresh. Each test then calls the presenter's result callbacks
 * directly and checks the list, tip, empty state and load-more flag that the view received.
 * FakeView's shown list is also what getLoadedNewsEntityList returns, so a second callback sees
 * the items delivered by the first.
 */
package com.cyralin.eastfirst.business.newsstream.stream.news.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.newsstream.stream.NewsStreamContract;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsStreamPresenterTest {
    private FakeView view;
    private NewsStreamPresenter presenter;

    @Before
    public void setUp() throws Exception {
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("推荐");
        view = new FakeView();
        presenter = new NewsStreamPresenter(RuntimeEnvironment.getApplication(), channel, view, "news");
        presenter.setChannelTag("toutiao");
        presenter.start();
        // The loader reads the (empty) cache on its own thread and reports on the main thread.
        for (int i = 0; i < 50 && view.refreshStarts == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds count normal-news items with urls prefix0 to prefix(count-1). The url is the only
     * field that differs between items, so two items with the same prefix and index count as the
     * same news.
     */
    private static List<NewsEntity> news(String prefix, int count) {
        List<NewsEntity> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NewsEntity entity = new NewsEntity();
            entity.setUrl(prefix + i);
            entity.setIsNormalNews(1);
            list.add(entity);
        }
        return list;
    }

    /**
     * Builds the expected update tip: the app name followed by ss_pattern_update filled in with
     * the count as text. For example, 7 fills the pattern with "7".
     */
    private static String updateTip(int count) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return c.getString(R.string.app_name) + String.format(c.getString(R.string.ss_pattern_update), "" + count);
    }

    @Test
    public void emptyCacheAsksForRefreshAndRefreshCountsOnlyItemsNotShownYet() {
        // setUp's wait ended after exactly one startRefresh, caused by the empty cache.
        assertEquals(1, view.refreshStarts);

        presenter.onRefreshSuccess(news("u", 3));
        List<NewsEntity> second = news("u", 3);
        second.addAll(news("v", 7));
        // The second refresh carries the 3 u items that are already shown plus 7 new v items.
        presenter.onRefreshSuccess(second);

        // The tip counts only the 7 unseen items, not all 10 that were delivered.
        assertEquals(updateTip(7), view.lastTip);
        // The view holds all 10 items. Indexes are 1-based positions, so the seventh item, at
        // position 6, carries index 7.
        assertEquals(10, view.shown.size());
        assertEquals(7, view.shown.get(6).getIndex());
        // Load-more opens once the list holds ten items.
        assertTrue(view.pullLoadEnabled);
    }

    @Test
    public void pullRefreshInsertsNewItemsAfterTopNewsAboveADivider() {
        List<NewsEntity> first = news("old", 3);
        // A suptop value marks old0 as top news, so it stays above the newly pulled items.
        first.get(0).setSuptop("1001");
        presenter.onRefreshSuccess(first);

        presenter.onPullRefreshSuccess(news("new", 2), 0);

        List<String> types = new ArrayList<>();
        for (NewsEntity e : view.shown) {
            types.add("divider_flag".equals(e.getType()) ? "|" : e.getUrl());
        }
        // Expected layout: the top item, the two new items, a divider entity of type
        // "divider_flag", then the remaining old items.
        assertEquals("[old0, new0, new1, |, old1, old2]", types.toString());
        assertEquals(updateTip(2), view.lastTip);
        // The list holds five news items plus a divider, fewer than the ten that open load-more,
        // so the flag stays false.
        assertFalse(view.pullLoadEnabled);
    }

    @Test
    public void refreshWithNothingShownShowsEmptyViewAndNetworkTip() {
        // setUp's empty cache left nothing shown, which is the case this callback is tested in.
        presenter.onRefreshNoData();

        assertTrue(view.empty);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_connect_failed), view.lastTip);
    }

    /**
     * Records calls instead of drawing anything. Refreshed, cached and pulled lists replace shown
     * with a copy, while showMoreNews appends to it. isActive returns true, getActivity returns
     * null, and the error and no-data callbacks do nothing.
     */
    static class FakeView implements NewsStreamContract.NewsStreamView {
        int refreshStarts;
        String lastTip;
        boolean pullLoadEnabled;
        boolean empty;
        List<NewsEntity> shown = new ArrayList<>();

        @Override public void startRefresh() { refreshStarts++; }
        @Override public boolean isActive() { return true; }
        @Override public void showRefreshTip(String title) { lastTip = title; }
        @Override public void showErrorTip(String title) { lastTip = title; }
        @Override public void setListPullLoadEnable(boolean enable) { pullLoadEnabled = enable; }
        @Override public void showEmptyView(boolean e) { empty = e; }
        @Override public void showRefreshedNews(List<NewsEntity> data) { shown = new ArrayList<>(data); }
        @Override public void showCachedNews(List<NewsEntity> data) { shown = new ArrayList<>(data); }
        @Override public void showPullRefreshNews(List<NewsEntity> data) { shown = new ArrayList<>(data); }
        @Override public void showMoreNews(List<NewsEntity> data) { shown.addAll(data); }
        @Override public List<NewsEntity> getLoadedNewsEntityList() { return shown; }
        @Override public Activity getActivity() { return null; }
        @Override public void onPullRefreshError() { }
        @Override public void onPullRefreshNoData() { }
        @Override public void onLoadMoreError() { }
        @Override public void onLoadMoreNoData() { }
        @Override public void stopLoadMore() { }
        @Override public void onRefreshError() { }
        @Override public void onInsertRefreshError() { }
    }
}
