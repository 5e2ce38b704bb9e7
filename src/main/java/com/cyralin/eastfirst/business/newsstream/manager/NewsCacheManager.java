/*
 * Returns the top items of the cached video list. getTopNews reads the cached video page and
 * copies its leading items, as counted by NewsListUtils.countTopNews, into a new list. The result
 * is a new list on every call and is empty when nothing usable is cached.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached lists: the top items (suptop "1001") that lead the cached video list stay on top of
 * the lists that show them.
 */
public class NewsCacheManager {
    private static NewsCacheManager instance;

    public static synchronized NewsCacheManager getInstance() {
        if (instance == null) {
            instance = new NewsCacheManager();
        }
        return instance;
    }

    public List<NewsEntity> getTopNews() {
        List<NewsEntity> top = new ArrayList<>();
        Object cached = CacheUtils.readObject(CommonUtils.getContext(), "videoinfo", "shipin");
        // The instanceof check also rejects a null read, as well as a cache entry of another type.
        if (cached instanceof InformationEntity && ((InformationEntity) cached).getData() != null) {
            List<NewsEntity> list = ((InformationEntity) cached).getData();
            // The leading items are copied out of a subList view, so changes to the returned list
            // do not touch the cached list. For example, a count of 2 on a list of 10 returns its
            // first two items.
            top.addAll(list.subList(0, NewsListUtils.countTopNews(list)));
        }
        return top;
    }
}
