package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.search.view.activity.WebSearchActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.Store;

/** News search from the search screen, and the web search tab's hints. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    @Test
    public void searchPagesToTheEndAndOpensAResult() throws Exception {
        Store store = StandInServers.start();
        // Words of 25 news items: more than one page of 20. The news are dated now, so the
        // presenter's three-day rule leaves load-more on.
        StringBuilder keyword = new StringBuilder();
        // Keeps every news item's original date so the finally block can restore them for other
        // tests that use the same store.
        List<String> oldDates = new ArrayList<>();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            oldDates.add(n.get("date").getAsString());
            n.addProperty("date", now);
            // Only the first 25 items add a word to the keyword, but every item gets the new date.
            if (oldDates.size() <= 25) {
                keyword.append(n.get("topic").getAsString(), 0, 4).append(' ');
            }
        }
        try {
            // Counts the store's news whose topic contains any keyword word. The break counts each
            // item once even when it matches several words. The count can be more than 25, since
            // words can match later items too.
            int matched = 0;
            for (JsonElement e : store.array("news")) {
                for (String w : keyword.toString().trim().split(" ")) {
                    if (e.getAsJsonObject().get("topic").getAsString().contains(w)) {
                        matched++;
                        break;
                    }
                }
            }
            NewsSearchTabActivity activity = Robolectric.buildActivity(NewsSearchTabActivity.class).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.lv_news_search);
            ((EditText) activity.findViewById(R.id.et_news_search)).setText(keyword.toString().trim());
            activity.findViewById(R.id.tv_news_search).performClick();
            // The first page: 20 results under the keyword row that says more follow.
            Await.until(() -> rows(list) == 21);
            assertTrue(footerShown(list));
            activity.onLoadMore();
            // The last page must bring the list to every matching news item plus the keyword row.
            final int all = matched + 1;
            Await.until(() -> rows(list) == all);
            // The next load-more finds nothing further, and the footer's "more" view must hide.
            activity.onLoadMore();
            Await.until(() -> !footerShown(list));
            assertEquals(all, rows(list));

            // Skips the header views and the keyword row, so the click lands on the first result.
            list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // Any activity in NewsDetailNotHardwareActivity's package whose class name starts with
            // "NewsDetail" passes this check.
            assertTrue(opened.getComponent().getClassName().startsWith(NewsDetailNotHardwareActivity.class.getPackage().getName() + ".NewsDetail"));
            TopNewsInfo news = (TopNewsInfo) opened.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
            assertTrue(news.getUrl().startsWith("https://mini.news.example/mobile/"));
            assertEquals(NewsNavigator.SEARCH_SOURCE, opened.getStringExtra(NewsNavigator.FROM_KEY));
        } finally {
            for (int i = 0; i < oldDates.size(); i++) {
                store.array("news").get(i).getAsJsonObject().addProperty("date", oldDates.get(i));
            }
        }
    }

    @Test
    public void aSearchWithNoMatchShowsTheNoResultView() throws Exception {
        StandInServers.start();
        NewsSearchTabActivity activity = Robolectric.buildActivity(NewsSearchTabActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_news_search)).setText("无此新闻");
        activity.findViewById(R.id.tv_news_search).performClick();
        final View noData = activity.findViewById(R.id.news_search_nodata);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, rows((ListView) activity.findViewById(R.id.lv_news_search)));
    }

    @Test
    public void theWebTabShowsHintsForTheTypedWord() throws Exception {
        Store store = StandInServers.start();
        NewsSearchTabActivity search = Robolectric.buildActivity(NewsSearchTabActivity.class).setup().get();
        search.findViewById(R.id.tv_web_search_tab).performClick();
        Intent web = shadowOf(search).getNextStartedActivity();
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class, web).setup().get();
        // The first two characters of the first news topic must bring up that full topic among the
        // hints.
        String topic = store.array("news").get(0).getAsJsonObject().get("topic").getAsString();
        ((EditText) activity.findViewById(R.id.et_web_search)).setText(topic.substring(0, 2));
        final ListView hints = (ListView) activity.findViewById(R.id.lv_web_search_hints);
        Await.until(() -> hints.getVisibility() == View.VISIBLE);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < hints.getAdapter().getCount(); i++) {
            shown.add((String) hints.getAdapter().getItem(i));
        }
        assertTrue(shown.contains(topic));
        ((EditText) activity.findViewById(R.id.et_web_search)).setText("");
        assertFalse(hints.getVisibility() == View.VISIBLE);
    }

    /** Result rows, without the list's header and footer. */
    private static int rows(ListView list) {
        // For example, 20 results plus the keyword row, with one header and one footer, gives an
        // adapter count of 23 and returns 21.
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a view for the adapter's last position, taken to be the footer, and reports whether
     * its first child is visible. The cast fails if that view is not a ViewGroup.
     */
    private static boolean footerShown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        return ((android.view.ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
    }
}
