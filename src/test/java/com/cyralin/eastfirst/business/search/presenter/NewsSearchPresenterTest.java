/*
 * Checks NewsSearchPresenter's keyword history with a view that does nothing. The test seeds
 * CacheUtils under "data"/"searchKeys" with six keywords and lets init() load them. It then runs
 * two searches: one for a keyword already in the history and one for a new keyword. After that it
 * polls until a second presenter reads back the same history, since the write is not done on the
 * calling thread.
 */
package com.cyralin.eastfirst.business.search.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.presentation.presenter.NewsSearchContract;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchPresenterTest {

    @Test
    public void searchedKeywordMovesToTheFrontOfAtMostSixRememberedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the cache entry that init() reads, already holding six keywords, the most the
        // history keeps.
        CacheUtils.saveObject(context, "data", "searchKeys",
                new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f")));
        NewsSearchPresenter presenter = new NewsSearchPresenter(new NoView(), NewsSearchPresenter.TYPE_HISTORY);
        presenter.init();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), presenter.getKeywordHistory());

        presenter.requestSearch(false, "b");
        // Searching a remembered keyword moves "b" to the front and keeps the rest in order; no
        // entry is dropped.
        assertEquals(Arrays.asList("b", "a", "c", "d", "e", "f"), presenter.getKeywordHistory());

        presenter.requestSearch(false, "new");
        // A new keyword goes in front, and the oldest entry, "f", falls off to keep six.
        assertEquals(Arrays.asList("new", "b", "a", "c", "d", "e"), presenter.getKeywordHistory());

        // The history is written off the calling thread; a new presenter reads it back.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            NewsSearchPresenter second = new NewsSearchPresenter(new NoView(), NewsSearchPresenter.TYPE_HISTORY);
            second.init();
            if (second.getKeywordHistory().equals(presenter.getKeywordHistory())) {
                return;
            }
        }
        throw new AssertionError("history was not saved");
    }

    /**
     * Implements every view callback as a no-op, so only the presenter's history is under test.
     */
    static class NoView implements NewsSearchContract.View {
        @Override public void showSearchResult(boolean more, NewsSearchInfo info) { }
        @Override public void showLoading(boolean loading) { }
        @Override public void showState(int state) { }
        @Override public void showHotKeywords(List<String> keywords) { }
        @Override public void onHotKeywordsFailed() { }
        @Override public void showCatalogs(List<SubscribeFirstLevelInfo> catalogs) { }
    }
}
