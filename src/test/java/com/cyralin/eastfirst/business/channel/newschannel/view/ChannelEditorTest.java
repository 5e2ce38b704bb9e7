package com.cyralin.eastfirst.business.channel.newschannel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * The channel editor from the main screen's arrow: a guest adds a channel from the full list
 * and removes one of its own, and the tabs follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest {

    /** The channel singletons start empty, and the edited list is not left to later tests. */
    @Before
    @After
    public void freshInstall() throws Exception {
        Singletons.reset(LoginHelper.class, ChannelManager.class, NewsDatabaseHelper.class,
                ChannelSubscribeDao.class, ServerChannelDao.class);
    }

    @Test
    public void guestAddsAndRemovesChannelsAndTheTabsFollow() throws Exception {
        StandInServers.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        List<String> tabs = waitFor(main.getWindow().getDecorView(), "娱乐", true);
        assertFalse(tabs.contains("科技"));

        main.findViewById(R.id.iv_news_arrow).performClick();
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        NewsChannelActivity editor = Robolectric.buildActivity(NewsChannelActivity.class, editorIntent).setup().get();
        GridView more = (GridView) editor.findViewById(R.id.grid_more_channels);
        GridView mine = (GridView) editor.findViewById(R.id.grid_my_channels);
        for (int i = 0; i < 400 && position(more, "科技") < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        more.performItemClick(null, position(more, "科技"), 0);
        mine.performItemClick(null, position(mine, "娱乐"), 0);

        tabs = waitFor(main.getWindow().getDecorView(), "娱乐", false);
        assertTrue(tabs.contains("科技"));
        assertEquals(-1, position(mine, "娱乐"));
    }

    @Test
    public void aSignInBringsTheAccountsChannelsWhichGoBackInPlainNames() throws Exception {
        Store store = StandInServers.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertFalse(waitFor(main.getWindow().getDecorView(), "社会", true).contains("财经"));

        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        account.putLoginInfo(login);
        LoginHelper.getInstance(main).saveLogin(main, account, 0);

        List<String> tabs = waitFor(main.getWindow().getDecorView(), "社会", false);
        assertTrue(tabs.contains("财经"));
        assertTrue(tabs.contains("科技"));
        // The list the app uploads (names URL-encoded on the way) is kept in plain names.
        JsonObject user = store.find("user_channels", "accid", "100001");
        long ts = user.get("ts").getAsLong();
        ChannelManager.getInstance().saveChannelList(ChannelManager.getInstance().getChannels());
        for (int i = 0; i < 400 && user.get("ts").getAsLong() == ts; i++) {
            Thread.sleep(10);
        }
        assertTrue(user.getAsJsonArray("list").toString().contains("\"财经\""));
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
        for (int i = 0; i < 400; i++) {
            // The tab view merges bursts of edits over 50 ms before it rebuilds the tabs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            texts(root, texts);
            if (texts.contains(text) == shown) {
                break;
            }
            Thread.sleep(10);
        }
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
