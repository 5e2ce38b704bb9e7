/*
 * Tests NewsListUtils on lists of NewsEntity that differ only in url and suptop. countTopNews
 * counts only the leading run of top news, and replaceTopNews swaps that run for new items. The
 * removeDuplicates calls drop from a source list any item whose url appears in a 150-item window
 * of the target list and return how many were dropped.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListUtilsTest {

    /**
     * In these tests, suptop "1001" marks top news and null marks normal news.
     */
    private static NewsEntity news(String url, String suptop) {
        NewsEntity entity = new NewsEntity();
        entity.setUrl(url);
        entity.setSuptop(suptop);
        return entity;
    }

    @Test
    public void countsOnlyTheLeadingRunOfTopNewsAndReplacesIt() {
        List<NewsEntity> list = new ArrayList<>(Arrays.asList(news("a", "1001"), news("b", "1001"),
                news("c", null), news("d", "1001")));
        // d also has a suptop, but c interrupts the run, so only a and b are counted.
        assertEquals(2, NewsListUtils.countTopNews(list));

        // Replacing the 2 leading items with one top item turns [a, b, c, d] into [t, c, d].
        NewsListUtils.replaceTopNews(list, Arrays.asList(news("t", "1001")), 2);
        assertEquals(Arrays.asList("t", "c", "d"), urls(list));
    }

    @Test
    public void removesDuplicatesByUrlWithinTheComparedWindowAndCountsThem() {
        List<NewsEntity> target = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            target.add(news("u" + i, null));
        }
        // Normal news is compared with the last 150 targets only (u50..u199).
        List<NewsEntity> source = new ArrayList<>(Arrays.asList(news("u10", null), news("u60", null),
                news("new", null), news("u199", null)));
        // With true, only u50 to u199 are compared. u10 is kept because it lies outside that
        // window, "new" is kept because it matches nothing, and u60 and u199 are removed, giving
        // 2.
        assertEquals(2, NewsListUtils.removeDuplicates(source, target, true));
        assertEquals(Arrays.asList("u10", "new"), urls(source));

        // Other lists are compared with the first 150 (u0..u149).
        source = new ArrayList<>(Arrays.asList(news("u10", null), news("u199", null)));
        // With false, u0 to u149 are compared, so u10 is removed and u199 is kept.
        assertEquals(1, NewsListUtils.removeDuplicates(source, target, false));
        assertEquals(Arrays.asList("u199"), urls(source));

        // With these flags nothing is removed and the call returns 0, even though u199 lies in the
        // window that removeDuplicates uses with true.
        assertEquals(0, NewsListUtils.removeDuplicatesIf(source, target, true, false));
    }

    private static List<String> urls(List<NewsEntity> list) {
        List<String> urls = new ArrayList<>();
        for (NewsEntity e : list) {
            urls.add(e.getUrl());
        }
        return urls;
    }
}
