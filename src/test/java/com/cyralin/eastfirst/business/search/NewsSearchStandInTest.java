package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.model.loader.HotkeyWordsLoader;
import com.cyralin.eastfirst.business.search.model.loader.NewsSearchLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A news search goes to the stand-in servers: the news found hold the word searched, and the word
 * is then among the hot search words.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchStandInTest {

    /**
     * Shared by both loads in arrival order. Errors land here too, so a failed load shows up as a
     * failed cast or a wrong count.
     */
    private final List<Object> results = new ArrayList<>();

    private <T> BackgroundTask<T> task() {
        return new BackgroundTask<T>() {
            @Override
            public boolean doInBackground(T item) {
                return true;
            }

            @Override
            public void onNext(T item) {
                results.add(item);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is stored rather than thrown, so await counts it and the cast in
                // the test fails with the error in view.
                results.add(e);
            }
        };
    }

    @Test
    public void searchFindsTheNewsOfTheWordAndCountsIt() throws Exception {
        StandInServers.start();
        // Searches for "寒潮" on page 1; every other argument is an empty string.
        new NewsSearchLoader().load(RuntimeEnvironment.getApplication(), "寒潮", "", "", "", "", "", "", 1,
                task());
        NewsSearchInfo found = (NewsSearchInfo) await(1);
        assertEquals(1, found.getNewsList().size());
        assertTrue(found.getNewsList().get(0).getTitle().contains("寒潮"));

        new HotkeyWordsLoader().load(task());
        // The second entry overall is the hot-words reply, which must now include the word
        // searched just before.
        assertTrue(((HotkeyWordsInfo) await(2)).getRet().contains("寒潮"));
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and then draining the main looper each time (about 5
     * s). It then asserts that exactly count entries arrived, so a late extra entry also fails the
     * test, and returns the last one.
     */
    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }
}
