/*
 * Robolectric tests of channels seen from MainActivity, always reached through WelcomeActivity's
 * launch intent. freshInstall runs before and after each test: it signs out, resets the channel
 * and city singletons, clears the city, the page and the preferences. The tests drive the real
 * views by clicking and follow the screen through waitFor, which repeatedly advances the main
 * looper and gathers every visible text. chooseCity goes through CityListActivity and hands its
 * result back to MainActivity by hand. signIn saves account 100001, whose channel list and local
 * city come from the servers StandInServers starts.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.view.widget.ChangeCityView;
import com.cyralin.eastfirst.business.newsstream.view.activity.CityListActivity;
import com.cyralin.eastfirst.common.database.CityDao;
import com.cyralin.eastfirst.common.database.CityDbHelper;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.common.database.ChannelSubscribeDao;
import com.cyralin.eastfirst.common.database.NewsDatabaseHelper;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;
import com.oa.eastfirst.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

/**
 * The channels from the main screen: the editor from the arrow (a guest adds a channel from the
 * full list and removes one of its own, and the tabs follow), and the local channel's page (a
 * guest's, and a signed-in account's from its stored list) with its city chosen from the city
 * list, which brings that city's local channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest {

    /** Signed out, the channel singletons empty, on the first page: nothing is left to later tests. */
    @Before
    @After
    public void freshInstall() throws Exception {
        // A guest account: no login map, not signed in, platform 0, saved with a last argument of
        // 1 where signIn passes 0.
        LoginHelper.getInstance(RuntimeEnvironment.getApplication()).saveLogin(
                RuntimeEnvironment.getApplication(), new AccountInfo(null, false, 0), 1);
        // Runs the main-looper work the sign-out posts before the singletons it might touch are
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        // Singletons.reset drops each listed class's instance, so the next test builds its own
        // against its own application.
        Singletons.reset(LoginHelper.class, ChannelManager.class, NewsDatabaseHelper.class,
                ChannelSubscribeDao.class, ServerChannelDao.class, CityDao.class, CityDbHelper.class);
        AppConfig.currentCity = "";
        PageHolder.page = 0;
        // the preferences an earlier test's app kept (the time of its last channel upload)
        EastnewsPrefs.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void guestAddsAndRemovesChannelsAndTheTabsFollow() throws Exception {
        StandInServers.start();
        // The launch intent opens WelcomeActivity, which opens MainActivity.
        MainActivity main = startFromLauncher();
        // The guest's first tabs include 娱乐 but not 科技.
        List<String> tabs = waitFor(main.getWindow().getDecorView(), "娱乐", true);
        assertFalse(tabs.contains("科技"));

        main.findViewById(R.id.iv_news_arrow).performClick();
        // Under Robolectric the arrow's click only records the intent, so the editor is built from
        // that intent by hand.
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        NewsChannelActivity editor = Robolectric.buildActivity(NewsChannelActivity.class, editorIntent).setup().get();
        GridView more = (GridView) editor.findViewById(R.id.grid_more_channels);
        GridView mine = (GridView) editor.findViewById(R.id.grid_my_channels);
        // Waits up to 400 × 10 ms for the full list to load into the more grid.
        for (int i = 0; i < 400 && position(more, "科技") < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Positions are looked up again before each click, because each click changes both grids.
        more.performItemClick(null, position(more, "科技"), 0);
        more.performItemClick(null, position(more, "图片"), 0);
        mine.performItemClick(null, position(mine, "娱乐"), 0);

        // Waits for 娱乐 to disappear from the tabs, which also lets the edits reach MainActivity.
        tabs = waitFor(main.getWindow().getDecorView(), "娱乐", false);
        assertTrue(tabs.contains("科技"));
        assertEquals(-1, position(mine, "娱乐"));
        // A picture channel's page lists the channel's picture news.
        find(main.getWindow().getDecorView(), TextView.class, "图片").performClick();
        assertTrue(waitFor(main.getWindow().getDecorView(), "雪后山景", true).contains("雪后山景"));
    }

    @Test
    public void eachCityChosenByPinyinBringsItsLocalChannelAndNews() throws Exception {
        StandInServers.start();
        MainActivity main = startFromLauncher();
        // The guest's tabs show a local channel named 本地 until a city is chosen.
        waitFor(main.getWindow().getDecorView(), "本地", true);
        find(main.getWindow().getDecorView(), TextView.class, "本地").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stand-in answers the channel list with the local channel of the city it is sent.
        chooseCity(main, "guangzhou");
        List<String> texts = waitFor(main.getWindow().getDecorView(), "广州地铁新线开通试运营", true);
        assertTrue(texts.contains("广州地铁新线开通试运营"));
        // Once a city is chosen, the 本地 tab is gone.
        assertFalse(texts.contains("本地"));
        chooseCity(main, "shenzhen");
        texts = waitFor(main.getWindow().getDecorView(), "深圳湾公园新增观鸟步道", true);
        assertTrue(texts.contains("深圳湾公园新增观鸟步道"));
        // After switching to shenzhen, the tab for the earlier city, 广州, no longer shows.
        assertFalse(texts.contains("广州"));
    }

    /** From the local page's city bar, the city found by its pinyin in the city list. */
    private static void chooseCity(MainActivity main, String pinyin) throws Exception {
        // A null text takes the first ChangeCityView in the tree.
        find(main.getWindow().getDecorView(), ChangeCityView.class, null).performClick();
        // The recorded intent is kept so the same request can be answered through receiveResult
        // below.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), opened.getComponent().getClassName());
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class, opened).setup().get();
        ListView cities = (ListView) cityList.findViewById(R.id.lv_city_list);
        // Waits up to 400 × 10 ms for the city list to load before filtering.
        for (int i = 0; i < 400 && cities.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) cityList.findViewById(R.id.et_city_search)).setText(pinyin);
        // The pinyin search must narrow the list to exactly one city before it is clicked.
        assertEquals(1, cities.getAdapter().getCount());
        cities.performItemClick(null, 0, 0);
        // Robolectric does not return results between activities on its own, so the city list's
        // result intent is handed to MainActivity explicitly.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(cityList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSignInBringsTheAccountsChannelsWhichGoBackInPlainNames() throws Exception {
        // The returned Store is kept so the test can read what the app uploads.
        Store store = StandInServers.start();
        MainActivity main = startFromLauncher();
        // Before sign-in the guest has 社会 but not 财经.
        assertFalse(waitFor(main.getWindow().getDecorView(), "社会", true).contains("财经"));

        signIn(main);
        // Waiting for 社会 to disappear means the tabs were rebuilt from the account's list.
        List<String> tabs = waitFor(main.getWindow().getDecorView(), "社会", false);
        assertTrue(tabs.contains("财经"));
        assertTrue(tabs.contains("科技"));
        // Each of the account's channels has a page of its own (pages are kept by name_gbk).
        find(main.getWindow().getDecorView(), TextView.class, "财经").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list the app uploads (names URL-encoded on the way) is kept in plain names.
        JsonObject user = store.find("user_channels", "accid", "100001");
        // The record's timestamp before the save; a change in it shows a new upload arrived.
        long ts = user.get("ts").getAsLong();
        ChannelManager.getInstance().saveChannelList(ChannelManager.getInstance().getChannels());
        // Polls up to 400 × 10 ms without idling the main looper, so the upload must reach the
        // store off that looper.
        for (int i = 0; i < 400 && user.get("ts").getAsLong() == ts; i++) {
            Thread.sleep(10);
        }
        // The quoted name in the stored JSON shows it was kept as 财经 rather than in its encoded
        // form.
        assertTrue(user.getAsJsonArray("list").toString().contains("\"财经\""));
    }

    @Test
    public void theSignedInAccountsLocalChannelTakesTheCityChosen() throws Exception {
        StandInServers.start();
        // Signed in on a first start, so the start below begins already signed in.
        signIn(startFromLauncher());
        // the next start, signed in
        MainActivity main = startFromLauncher();
        waitFor(main.getWindow().getDecorView(), "财经", true);
        find(main.getWindow().getDecorView(), TextView.class, "本地").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        chooseCity(main, "guangzhou");
        List<String> texts = waitFor(main.getWindow().getDecorView(), "广州地铁新线开通试运营", true);
        assertTrue(texts.contains("广州地铁新线开通试运营"));
        // Here the local tab takes the chosen city's name.
        assertTrue(texts.contains("广州"));
    }

    /** Account 100001 signs in. */
    private static void signIn(MainActivity main) {
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        // Signed in, with the platform taken from the new LoginInfo; the login is added to the map
        // by putLoginInfo.
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        account.putLoginInfo(login);
        LoginHelper.getInstance(main).saveLogin(main, account, 0);
    }

    private static MainActivity startFromLauncher() {
        // The same launch intent a launcher would use, taken from the package manager.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // MainActivity is built from the intent WelcomeActivity started, not created directly.
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /** The first view of the type (showing text, unless text is null) under view. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A non-null text casts the view to TextView, so text must be null unless type is a
        // TextView type. The search is depth-first and checks a node before its children.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing under view matches.
        return null;
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The texts shown once text is (or is no longer) among them. */
    private static List<String> waitFor(View root, String text, boolean shown) throws Exception {
        List<String> texts = new ArrayList<>();
        // At most 400 passes. If the condition never holds, the last texts gathered are returned
        // and the callers' asserts fail on them.
        for (int i = 0; i < 400; i++) {
            // The tab view merges bursts of edits over 50 ms before it rebuilds the tabs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            texts(root, texts);
            // With shown set to false, this waits for the text to be absent.
            if (texts.contains(text) == shown) {
                break;
            }
            Thread.sleep(10);
        }
        return texts;
    }

    private static void texts(View view, List<String> out) {
        // An INVISIBLE or GONE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their texts are gathered as well.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
