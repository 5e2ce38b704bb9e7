package com.cyralin.eastfirst.business.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoritesActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.server.Store;

/**
 * A signed-in reader saves two of the news rows' articles, with pictures, with the detail screen's
 * save button; they reach the account on the servers and list on the favourites screen opened from
 * the user page, where one ticked in the edit mode is removed from the screen, the device and the
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {

    @Before
    @After
    public void reset() throws Exception {
        // Runs both before and after each test, so that login and database singletons opened by
        // one test are never reused by the next.
        Singletons.reset(LoginHelper.class, ChannelTable.class, NewsDbHelper.class);
    }

    @Test
    public void articlesSavedFromTheDetailListAndATickedOneIsRemovedForGood() throws Exception {
        final Store store = StandInServers.start();
        final Application app = RuntimeEnvironment.getApplication();
        // Signs in before MainActivity is built, so the activity starts with the account already
        // on the device.
        signIn(store, "100003", "13800000003", "读者三号", "fav-screen-token");

        // The stand-in's articles, with their pictures, from the main screen's news rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = (ListView) main.findViewById(R.id.lv_news_stream);
        for (String url : new String[]{"https://mini.news.example/mobile/to0001.html", "https://mini.news.example/mobile/to0002.html"}) {
            // position returns -1 until the row with this url has loaded into the list.
            Await.until(() -> position(news, url) >= 0);
            news.performItemClick(null, position(news, url), 0);
            // getNextStartedActivity removes the intent it returns, so the next loop round reads
            // the detail screen of its own article.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertTrue(((TopNewsInfo) intent.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getLbimg().size() > 0);
            // The detail screen's class is taken from the intent, so whichever activity the news
            // row chose is built with that same intent before its save button is clicked.
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get().findViewById(R.id.layout_save).performClick();
            // Saving is asynchronous; the loop goes on only once the Store holds this account's
            // favourite for the url.
            Await.until(() -> saved(store, "100003", url));
        }

        // The favourites list, opened once exactly two rows have loaded.
        ListView list = openFavourites(main, 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The top row is the second article saved (to0002, as checked below), so the newest save
        // is listed first.
        assertEquals("多地迎来今冬首场降雪", ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
        row.performClick();
        // The list's context is the FavoritesActivity, which started the article.
        Intent article = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(BeautyWebActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBundleExtra("topnewsinfo").getString("url").endsWith("to0002.html"));

        // 编辑 shows the rows' delete boxes; the upper one ticked, 删除 removes it, here and on the servers,
        // and leaves edit mode: its box cleared as the row is reused does not change the word.
        TextView edit = (TextView) ((Activity) list.getContext()).findViewById(R.id.tv_favorites_edit);
        // The first click enters edit mode; the idle lets the rows rebind with their delete boxes.
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The child after the headers is the upper row, the to0002 article.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.cb_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除", edit.getText().toString());
        // With a box ticked the button reads 删除, so this click deletes the ticked row.
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", edit.getText().toString());
        // Entering edit mode again with nothing ticked reads 完成, and the idle lets the boxes show
        // before their visibility is checked.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.cb_delete).getVisibility());
        // Removal reaches the device table and the Store asynchronously, so both are awaited
        // together.
        Await.until(() -> ChannelTable.getInstance(app).queryFavorites("100003").size() == 1
                && !saved(store, "100003", "https://mini.news.example/mobile/to0002.html"));
        assertTrue(saved(store, "100003", "https://mini.news.example/mobile/to0001.html"));
        // The first tv_topic found in the list is now the remaining article, to0001.
        assertEquals("城市夜间公交线路今起调整", ((TextView) list.findViewById(R.id.tv_topic)).getText().toString());
        // A fresh favourites screen with one row shows the removal was stored, not just dropped
        // from the adapter.
        list = openFavourites(main, 1);
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("城市夜间公交线路今起调整", ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
    }

    @Test
    public void aFavouriteWhosePictureHasNoSizeIsListed() throws Exception {
        Store store = StandInServers.start();
        signIn(store, "100002", "13800000002", "晨读者", "fav-nosize-token");
        // Written straight into the Store, with no save on the device, so the favourite reaches
        // the screen only from the account.
        store.record("favorites", JsonParser.parseString("{\"accid\":\"100002\",\"news\":{"
                + "\"url\":\"https://mini.news.example/mobile/tp0001.html\",\"topic\":\"雪后山景\",\"type\":\"tupian\","
                + "\"lbimg\":[{\"src\":\"https://images.example/news/tp0001.png\",\"imgwidth\":0,\"imgheight\":0}]}}")
                .getAsJsonObject());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openFavourites(main, 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("雪后山景", ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
    }

    /** The account signed in on the device, with a session on the servers. */
    private static void signIn(Store store, String accid, String phone, String name, String token) {
        JsonObject session = new JsonObject();
        session.addProperty("accid", accid);
        session.addProperty("token", token);
        store.record("sessions", session);
        Application app = RuntimeEnvironment.getApplication();
        // Only phone, name, accid and token are set; the other positional fields are left null,
        // zero or false.
        LoginInfo login = new LoginInfo(null, phone, name, null, false, 1, null, null, null,
                accid, 0, null, null, token);
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, 0);
        account.putLoginInfo(login);
        LoginHelper.getInstance(app).saveLogin(app, account, 0);
    }

    /**
     * A signed-out reader whose favourite was saved before version 13 (its row came over with no
     * user) removes it on the favourites screen: it is gone from the device.
     */
    @Test
    public void aFavouriteOfAnOlderVersionIsRemovedSignedOut() throws Exception {
        StandInServers.start();
        final Application app = RuntimeEnvironment.getApplication();
        // Removes any database left over, so the hand-built old table is the only content.
        app.deleteDatabase("east_news_db");
        SQLiteDatabase old = app.openOrCreateDatabase("east_news_db", 0, null);
        // The old table has only url and topic, with no user column.
        old.execSQL("create table table_collect_news(url text,topic text)");
        old.execSQL("insert into table_collect_news values('https://mini.news.example/mobile/to0001.html','城市夜间公交线路今起调整')");
        // An on-device version below the app's makes SQLiteOpenHelper run its upgrade when the app
        // opens the database.
        old.setVersion(12);
        old.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openFavourites(main, 1);
        TextView edit = (TextView) ((Activity) list.getContext()).findViewById(R.id.tv_favorites_edit);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.cb_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.performClick();
        // The empty accid is the signed-out reader; their list must end up empty once the ticked
        // row is deleted.
        Await.until(() -> ChannelTable.getInstance(app).queryFavorites("").isEmpty());
    }

    /** The favourites screen from the user page, once it lists count rows. */
    private static ListView openFavourites(MainActivity main, int count) throws Exception {
        // Opens the user tab, then its favourites entry, whose started intent is replayed into a
        // FavoritesActivity.
        main.findViewById(R.id.main_tab_user).performClick();
        main.findViewById(R.id.tv_user_page_favorites).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), opened.getComponent().getClassName());
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class, opened).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_favorites);
        // Counts only the data rows between headers and footers, and waits until the count is
        // exactly count.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        return list;
    }

    private static int position(ListView list, String url) {
        // Scans only the data rows and returns the first position whose NewsEntity has the url, or
        // -1 when none does.
        for (int p = list.getHeaderViewsCount(); p < list.getCount() - list.getFooterViewsCount(); p++) {
            if (url.equals(((NewsEntity) list.getItemAtPosition(p)).getUrl())) {
                return p;
            }
        }
        return -1;
    }

    /**
     * True when any entry of the Store's "favorites" array has both this accid and this news url.
     */
    private static boolean saved(Store store, String accid, String url) {
        for (JsonElement e : store.array("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (accid.equals(f.get("accid").getAsString()) && url.equals(f.getAsJsonObject("news").get("url").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
