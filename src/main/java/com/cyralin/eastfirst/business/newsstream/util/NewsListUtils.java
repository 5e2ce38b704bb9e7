/*
 * Works on news lists where top items carry suptop "1001": counting the leading run of top items,
 * swapping that run for a new one, marking or pulling out top items, and removing items of one
 * list that already appear in another. Every method except extractTopNews changes the lists it is
 * given in place.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsListUtils {
    public static final String TOP_FLAG = "1001";

    private static final int MAX_COMPARE_SIZE = 150;

    private NewsListUtils() {
    }

    public static int countTopNews(List<NewsEntity> newsList) {
        int count = 0;
        if (newsList != null && !newsList.isEmpty()) {
            int size = newsList.size();
            for (int i = 0; i < size; i++) {
                NewsEntity item = newsList.get(i);
                // Counting stops at the first null or non-top item, so top items later in the list
                // are not counted.
                if (item == null || !TOP_FLAG.equals(item.getSuptop())) {
                    break;
                }
                count++;
            }
        }
        return count;
    }

    public static List<NewsEntity> replaceTopNews(List<NewsEntity> newsList,
                                                  List<NewsEntity> topNewsList, int oldTopNewsCount) {
        // Does nothing when either list is null or the list is shorter than oldTopNewsCount;
        // otherwise removes the first oldTopNewsCount items from the end backwards, prepends
        // topNewsList and returns the same list.
        if (newsList != null && topNewsList != null
                && newsList.size() >= oldTopNewsCount) {
            for (int i = oldTopNewsCount - 1; i >= 0; i--) {
                newsList.remove(i);
            }
            newsList.addAll(0, topNewsList);
        }
        return newsList;
    }

    public static <T extends BaseNewsInfo> int removeDuplicatesIf(List<T> sourceNewsList,
                                                                  List<T> targetNewsList,
                                                                  boolean condition, boolean isNormalNews) {
        // A true condition skips the removal and reports 0 removed.
        if (condition) {
            return 0;
        }
        return removeDuplicates(sourceNewsList, targetNewsList, isNormalNews);
    }

    public static <T extends BaseNewsInfo> int removeDuplicates(List<T> sourceNewsList,
                                                                List<T> targetNewsList,
                                                                boolean isNormalNews) {
        int removeCount = 0;
        if (sourceNewsList != null && targetNewsList != null) {
            int sourceLength = sourceNewsList.size();
            int targetLength = targetNewsList.size();
            // 选择比较的数组区间
            int startIndex, endIndex;
            // Compares against at most 150 target items: all of them when there are 150 or fewer,
            // otherwise the last 150 for normal news (200 items gives indices 50 to 199) or the
            // first 150.
            if (targetLength <= MAX_COMPARE_SIZE) {
                startIndex = 0;
                endIndex = targetLength;
            } else if (isNormalNews) {
                startIndex = targetLength - MAX_COMPARE_SIZE;
                endIndex = targetLength;
            } else {
                startIndex = 0;
                endIndex = MAX_COMPARE_SIZE;
            }
            // Walking the source list backwards keeps the indices not yet visited valid after a
            // removal.
            for (int i = sourceLength - 1; i >= 0; i--) {
                T sourceItem = sourceNewsList.get(i);
                if (sourceItem != null) {
                    for (int j = startIndex; j < endIndex; j++) {
                        T targetItem = targetNewsList.get(j);
                        // Equality is decided by equalsEntity; a removed item stops its inner
                        // loop, and the return value counts removals.
                        if (sourceItem.equalsEntity(targetItem)) {
                            sourceNewsList.remove(i);
                            removeCount++;
                            break;
                        }
                    }
                }
            }
        }
        return removeCount;
    }

    public static void markTopTwo(List<NewsEntity> newsList) {
        // The list needs at least two items.
        newsList.get(0).setSuptop(TOP_FLAG);
        newsList.get(1).setSuptop(TOP_FLAG);
    }

    public static List<NewsEntity> extractTopNews(List<NewsEntity> newsList) {
        List<NewsEntity> topNewsList = new ArrayList<>();
        // The second remove(5) takes the item originally at index 6 because of the shift, so the
        // list needs at least seven items.
        topNewsList.add(newsList.remove(5));
        topNewsList.add(newsList.remove(5));

        NewsEntity topNews1 = topNewsList.get(0);
        topNews1.setSuptop(TOP_FLAG);

        NewsEntity topNews2 = topNewsList.get(1);
        topNews2.setSuptop(TOP_FLAG);

        return topNewsList;
    }

}
