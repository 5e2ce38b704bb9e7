/*
 * Loads one channel's news and keeps the channel's cache, working with NewsStreamPresenter. init
 * reads the cache on a background thread and hands it to the presenter on the main thread, taking
 * over its paging keys. requestNews allows one request at a time and builds its keys and page from
 * the refresh type. NewsTask marks the items, then routes the result by type to the presenter,
 * moves the keys and page, stores the refresh time and rewrites the cache. Items the user removed
 * are kept out of the cache through removedUrls.
 */
package com.cyralin.eastfirst.business.newsstream.model.news.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.source.NewsStreamApi;
import com.cyralin.eastfirst.business.newsstream.stream.news.presenter.NewsStreamPresenter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads one channel's news for NewsStreamPresenter: the cached list at start, then refreshes,
 * continued refreshes and further pages from the news pool, and keeps the channel's cache.
 * Refresh type 0 (and 2, the default column) reloads the channel; 1 continues from the newest
 * key of the last load, so only newer items come; 3 loads the next page.
 */
public class NewsDataLoader {
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_CONTINUE = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_LOAD_MORE = 3;
    private static final String CACHE_DIR = "news_stream";

    private final NewsStreamPresenter presenter;
    private final TitleInfo titleInfo;
    private final String sourceTag;
    private final Context context;
    private final NewsStreamApi api = new NewsStreamApi();
    /**
     * Removed URLs are kept in memory only, for as long as this loader lives, and filterNews drops
     * them.
     */
    private final Set<String> removedUrls = new HashSet<>();
    /**
     * Set from requestNews until onNext or onError runs. While it is set, further requests are
     * dropped, not queued.
     */
    private boolean loading;
    private int columnType;
    private int refreshType;
    /**
     * The last page loaded. It is 1 after a full refresh and moves up only when a load-more
     * succeeds.
     */
    private int pageNum = 1;
    private String endKey;
    private String newKey;

    public NewsDataLoader(NewsStreamPresenter presenter, TitleInfo titleInfo, String sourceTag) {
        this.presenter = presenter;
        this.titleInfo = titleInfo;
        this.sourceTag = sourceTag;
        this.context = CommonUtils.getContext();
    }

    private String cacheKey(String channelName) {
        // The cache key joins the channel name and the source tag; for example, "sports" and "a"
        // give "sports-a".
        return channelName + "-" + sourceTag;
    }

    /**
     * Reads the channel's cache off the main thread and hands it to the presenter on the main
     * thread, asking for a refresh when there is none.
     */
    public void init() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final InformationEntity info = api.readCachedInformation(context, CACHE_DIR,
                        cacheKey(titleInfo.getName()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty cache leaves the keys as they were, but the presenter is still
                        // called, with empty set to true.
                        boolean empty = info == null || info.getData() == null || info.getData().isEmpty();
                        if (!empty) {
                            endKey = info.getEndkey();
                            newKey = info.getNewkey();
                        }
                        presenter.onInfoLoaded(empty, info);
                    }
                });
            }
        }).start();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setRefreshParams(int columnType, int refreshType) {
        this.columnType = columnType;
        this.refreshType = refreshType;
    }

    public void requestNews(int type, String tag) {
        if (loading) {
            return;
        }
        loading = true;
        // The literal text "null" is sent when there is no key, never a Java null.
        String startKey = "null";
        String fromKey = "null";
        int page = 1;
        // Load-more starts from endKey on page pageNum + 1; for example, after pageNum reaches 3,
        // the next request asks for page 4. A continued refresh sends newKey as the from key.
        // Types 0 and 2 send both keys as "null" and page 1.
        if (type == TYPE_LOAD_MORE) {
            startKey = TextUtils.isEmpty(endKey) ? "null" : endKey;
            page = pageNum + 1;
        } else if (type == TYPE_CONTINUE) {
            fromKey = TextUtils.isEmpty(newKey) ? "null" : newKey;
        }
        List<NewsEntity> shown = presenter.getLoadedNewsList();
        // The count of items already shown goes with the request; for example, 20 shown items send
        // "20".
        int idx = shown == null ? 0 : shown.size();
        api.fetchInformation(context, new NewsTask(type, page), startKey, fromKey, page + "",
                idx + "", titleInfo.getType());
    }

    /**
     * The key that a continued refresh starts from; empty before the first load.
     */
    public String getLastNewsPosition() {
        // Returns null until the cache or a refresh sets newKey.
        return newKey;
    }

    /**
     * Drops null items and the items the user removed from the list.
     */
    public List<NewsEntity> filterNews(List<NewsEntity> newsList) {
        List<NewsEntity> result = new ArrayList<>();
        if (newsList != null) {
            for (NewsEntity entity : newsList) {
                // Items with a null URL are kept, because removeNews never records a null.
                if (entity != null && !removedUrls.contains(entity.getUrl())) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    public void removeNews(NewsEntity newsEntity) {
        if (newsEntity.getUrl() != null) {
            removedUrls.add(newsEntity.getUrl());
        }
    }

    /**
     * The channel's list changed (an item was removed): the cache is rewritten.
     */
    public void onNewsListChanged() {
        cacheChannel(titleInfo.getName());
    }

    /**
     * Caches the list the view shows now under the channel's name.
     */
    public void cacheChannel(String channelName) {
        List<NewsEntity> shown = presenter.getLoadedNewsList();
        // With nothing shown, nothing is written, so the earlier cache stays in place.
        if (shown == null || shown.isEmpty()) {
            return;
        }
        InformationEntity entity = new InformationEntity();
        // Only a filtered copy is cached, so removed items do not come back from the cache.
        entity.setData(new ArrayList<>(filterNews(shown)));
        entity.setEndkey(endKey);
        entity.setNewkey(newKey);
        api.cacheInformation(context, CACHE_DIR, cacheKey(channelName), entity);
    }

    private void saveRefreshTime() {
        // The time is stored in milliseconds under the channel's type, not its name; for example,
        // type "toutiao" and tag "a" give "toutiao-validTime-a".
        EastnewsPrefs.putLong(context, titleInfo.getType() + "-validTime-" + sourceTag,
                System.currentTimeMillis());
    }

    private class NewsTask extends BackgroundTask<InformationEntity> {
        private final int type;
        private final int page;

        NewsTask(int type, int page) {
            this.type = type;
            this.page = page;
        }

        /**
         * Runs off the main thread: ads count as not normal news, and each item keeps its page.
         */
        @Override
        public boolean doInBackground(InformationEntity entity) {
            if (entity != null && entity.getData() != null) {
                for (NewsEntity news : entity.getData()) {
                    if (news != null) {
                        // Only an isadv of "1" marks an item as not normal; any other value,
                        // including null, counts as normal news.
                        news.setIsNormalNews("1".equals(news.getIsadv()) ? 0 : 1);
                        // Each item is stamped with the page it came from, which later reports can
                        // carry as pgnum.
                        news.setPgnum(page);
                    }
                }
            }
            return true;
        }

        @Override
        public void onNext(InformationEntity entity) {
            // loading is cleared before the presenter is called, so a presenter callback can start
            // the next request.
            loading = false;
            List<NewsEntity> data = entity == null ? null : entity.getData();
            boolean empty = data == null || data.isEmpty();
            // Load-more neither stores the refresh time nor rewrites the cache, and an empty
            // result leaves endKey and pageNum unchanged.
            if (type == TYPE_LOAD_MORE) {
                if (empty) {
                    presenter.onLoadMoreNoData();
                } else {
                    endKey = entity.getEndkey();
                    pageNum = page;
                    presenter.onLoadMoreSuccess(data);
                }
                return;
            }
            // The refresh time is saved even when a refresh returns nothing.
            saveRefreshTime();
            if (type == TYPE_CONTINUE) {
                if (empty) {
                    presenter.onPullRefreshNoData(0);
                } else {
                    // A continued refresh moves only newKey; endKey and pageNum stay where they
                    // were.
                    newKey = entity.getNewkey();
                    presenter.onPullRefreshSuccess(data, 0);
                }
            } else if (empty) {
                presenter.onRefreshNoData();
            } else {
                endKey = entity.getEndkey();
                newKey = entity.getNewkey();
                // A full refresh resets both keys and sets the page back to 1.
                pageNum = 1;
                presenter.onRefreshSuccess(data);
            }
            // The cache is rewritten after every refresh result, empty ones included, from
            // whatever the view shows at that moment.
            cacheChannel(titleInfo.getName());
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // On an error, the keys and page stay unchanged, so a retry repeats the same request.
            loading = false;
            if (type == TYPE_LOAD_MORE) {
                presenter.onLoadMoreError();
            } else if (type == TYPE_CONTINUE) {
                presenter.onPullRefreshError();
            } else {
                presenter.onRefreshError();
            }
        }
    }
}
