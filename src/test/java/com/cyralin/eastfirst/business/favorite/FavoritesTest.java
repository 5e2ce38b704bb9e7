package com.cyralin.eastfirst.business.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.favorite.list.FavoriteListView;
import com.cyralin.eastfirst.business.favorite.presenter.FavoriteListPresenterImpl;
import com.cyralin.eastfirst.business.favorite.presenter.FavoritesPresenterImpl;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /** What the views were told, in order. */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The two news callbacks record nothing, so only favourites, load state and sync outcomes
     * appear in events.
     */
    private class Screen implements FavoriteListView, FavoritesView {
        /**
         * Logs "favorites" followed by each url in the order received, so the assertion also
         * checks the ordering.
         */
        public void onFavoritesLoaded(List<FavoritesItem> favorites) {
            StringBuilder urls = new StringBuilder("favorites");
            for (FavoritesItem item : favorites) {
                urls.append(' ').append(item.getTopNewsInfo().getUrl());
            }
            events.add(urls.toString());
        }

        public void onNewsLoaded(List<NewsEntity> news) {
        }

        public void onMoreFavoritesLoaded(List<FavoritesItem> favorites) {
            events.add("more " + favorites.size());
        }

        public void onMoreNewsLoaded(List<NewsEntity> news) {
        }

        public void onLoadFailed() {
            events.add("failed");
        }

        public void onLoadFinished() {
            events.add("finished");
        }

        public void onNoMoreData() {
            events.add("no more");
        }

        public void onSyncSuccess() {
            events.add("synced");
        }

        public void onSyncFailure() {
            events.add("sync failed");
        }
    }

    /**
     * Waits until at least count events exist, polling at most 500 times at 10 ms. It asserts
     * nothing itself, so a timeout only shows in the final comparison.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A favourite carrying just a url and a topic made from that url.
     */
    private static FavoritesItem item(String url) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(url);
        info.setTopic("收藏 " + url);
        FavoritesItem item = new FavoritesItem();
        item.setTopNewsInfo(info);
        return item;
    }

    @Test
    public void localFavoritesSyncToTheAccountAndLoadInPages() throws Exception {
        Store store = StandInServers.start();
        JsonObject session = new JsonObject();
        session.addProperty("accid", "100002");
        session.addProperty("token", "fav-token");
        store.record("sessions", session);
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, 0);
        account.setAccid("100002");
        LoginHelper.getInstance(app).saveLogin(app, account, 0);
        List<FavoritesItem> local = new ArrayList<FavoritesItem>();
        local.add(item("https://mini.news.example/fav/a.html"));
        local.add(item("https://mini.news.example/fav/b.html"));
        ChannelTable.getInstance(app).insertFavorites(local);
        Screen screen = new Screen();

        // A token of no session is refused; the account's own token imports the local items.
        new FavoritesPresenterImpl(screen).syncFavorites("stale", local, new ArrayList<NewsEntity>());
        // The awaited counts are cumulative: 1 after the refused sync, 2 after the accepted one, 4
        // once page 0 adds a list and finished, 6 once page 1 adds "more 0" and finished, and 7
        // once page 2 reports no more.
        await(1);
        new FavoritesPresenterImpl(screen).syncFavorites("fav-token", local, new ArrayList<NewsEntity>());
        await(2);
        FavoriteListPresenterImpl list = new FavoriteListPresenterImpl(screen);
        list.loadFavorites(0, true);
        await(4);
        list.loadFavorites(1, false);
        await(6);
        list.loadFavorites(2, false);
        await(7);

        // b is listed before a, the reverse of the order they had in local.
        assertEquals("[sync failed, synced, favorites https://mini.news.example/fav/b.html "
                + "https://mini.news.example/fav/a.html, finished, more 0, finished, no more]", events.toString());
    }
}
