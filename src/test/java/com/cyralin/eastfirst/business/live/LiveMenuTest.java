/*
 * With StandInServers running, opens MainActivity's live tab as a guest and signs in by phone
 * through the LoginActivity that the floating menu's first item starts, so each test then acts as
 * viewer 100003. One test follows an anchor in a room and unfollows in the follow list, one lists
 * and clears the watch history, and one reads and posts messages in a chat room; each checks
 * results in the Store's live_follows and live_history arrays or in the shown texts. openRoom and
 * menuItem tap the screen and return the intent it started, and follow looks up a fan and host
 * pair.
 */
package com.cyralin.eastfirst.business.live;

import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.await;
import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveRoomActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubs.server.Store;

/**
 * From the live page of the main screen, where a guest's menu asks for a sign-in and the viewer
 * signs in by phone (the menu stays a viewer's: 我的关注, 观看记录): the viewer follows a room's
 * anchor (shown in the follow list the floating menu opens) and unfollows there; the watch
 * history lists the room watched and clears; a chat room shows its earlier messages and a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuTest {

    private static final String VIEWER = "100003";
    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;
    private MainActivity main;

    @Before
    public void signInByPhoneFromTheLivePage() throws Exception {
        store = StandInServers.start();
        // Resetting the login singleton keeps a sign-in from an earlier test out of this one.
        Singletons.reset(LoginHelper.class);
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // ClickGuard.lastClickTime is static and private, so it is zeroed by reflection; a value
        // left from an earlier test does not carry into this test's clicks.
        last.setLong(null, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_live).performClick();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // More than one entry means the rooms of the live page have loaded.
        await(() -> list.getAdapter().getCount() > 1);
        // Drains the intents the main screen started on its own, so later getNextStartedActivity
        // calls see only those these steps cause.
        while (shadowOf((Application) context).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        // a guest has the viewer's menu, whose items ask for a sign-in
        Intent signIn = menuItem(R.id.ll_first);
        // As a guest, the menu's first item starts LoginActivity rather than the follow list.
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // the live user info the sign-in asks for has come
        await(() -> LoginHelper.getInstance(context).getLiveCenterInfo() != null);
        // The phone number signs in as account 100003, the viewer used by every test below.
        assertEquals(VIEWER, LoginHelper.getInstance(context).getAccid());
    }

    @After
    public void signOut() {
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerFollowsTheAnchorInTheRoomAndUnfollowsInTheFollowList() throws Exception {
        // Any follow of 100002 by the viewer is removed first, so the follow click in the room is
        // what creates the record.
        JsonElement follow = follow(VIEWER, "100002");
        if (follow != null) {
            store.array("live_follows").remove(follow);
        }
        // Room position 0 shows anchor 主播小王, and its follow button adds the record for host
        // 100002.
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, openRoom(0)).setup().get();
        await(() -> texts(room).contains("主播小王"));
        room.findViewById(R.id.tv_follow).performClick();
        await(() -> follow(VIEWER, "100002") != null);
        assertNotNull(follow(VIEWER, "100002"));

        // Signed in, the same menu item now opens LiveGuanZhuActivity, built here from the intent
        // menuItem returns.
        LiveGuanZhuActivity follows = Robolectric.buildActivity(LiveGuanZhuActivity.class, menuItem(R.id.ll_first)).setup().get();
        await(() -> texts(follows).contains("主播小王"));
        assertTrue(texts(follows).contains("主播小王"));
        ListView rows = (ListView) follows.findViewById(R.id.listView);
        // row 1: the list's header comes first
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_follow).performClick();
        await(() -> follow(VIEWER, "100002") == null);
        assertNull(follow(VIEWER, "100002"));
    }

    @Test
    public void watchHistoryListsTheRoomWatchedAndClears() throws Exception {
        // The viewer's history record is removed so that entering the room is what writes it
        // again.
        store.array("live_history").remove(store.find("live_history", "accid", VIEWER));
        // Building the room is enough; entering it adds the history record in the Store.
        Robolectric.buildActivity(LiveRoomActivity.class, openRoom(0)).setup();
        await(() -> store.find("live_history", "accid", VIEWER) != null);

        // The expected title is read from the Store's record for room 5001, so the check follows
        // the seeded data.
        String title = store.find("live_rooms", "roomid", "5001").get("title").getAsString();
        LiveHistoryActivity history = Robolectric.buildActivity(LiveHistoryActivity.class, menuItem(R.id.ll_second)).setup().get();
        await(() -> texts(history).contains(title));
        assertTrue(texts(history).contains(title));
        // The title bar's right button opens a confirm dialog, and its confirm clears the history.
        history.findViewById(R.id.btn_titlebar_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_hint_confirm).performClick();
        await(() -> store.find("live_history", "accid", VIEWER) == null);
        assertNull(store.find("live_history", "accid", VIEWER));
        // Once cleared, the empty view is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void chatRoomShowsItsEarlierMessagesAndANewOne() throws Exception {
        // the device's clock: after the room's earlier messages
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
        // Position 1 of the live list opens LiveChatActivity rather than a live room.
        Intent open = openRoom(1);
        assertEquals(LiveChatActivity.class.getName(), open.getComponent().getClassName());
        LiveChatActivity chat = Robolectric.buildActivity(LiveChatActivity.class, open).setup().get();
        await(() -> texts(chat).stream().anyMatch(t -> t.endsWith("寒潮预警升级，出门注意保暖")));
        assertTrue(texts(chat).stream().anyMatch(t -> t.endsWith("寒潮预警升级，出门注意保暖")));
        // sent once the chat socket has entered the room
        await(() -> {
            // The wait resends the message on each poll until a row ending in it appears, so posts
            // made before the chat socket has entered the room do not fail the test.
            if (texts(chat).stream().anyMatch(t -> t.endsWith("降温了"))) {
                return true;
            }
            ((EditText) chat.findViewById(R.id.et_comment)).setText("降温了");
            chat.findViewById(R.id.tv_post).performClick();
            return false;
        });
        assertTrue(texts(chat).stream().anyMatch(t -> t.endsWith("降温了")));
    }

    /** Taps the room at position of the live page; the intent it sends. */
    private Intent openRoom(int position) {
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Only the position matters here: the item click passes no view and an id of 0.
        list.performItemClick(null, position, 0);
        // Starts are recorded on the application's shadow, so the intent is read from there; it
        // must not be null.
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Taps the floating entry, then the item of the viewer's menu; the screen it opens. */
    private Intent menuItem(int item) {
        main.findViewById(R.id.iv_live_floating).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Both labels are checked so the menu is known to be the viewer's and not another kind.
        assertEquals("我的关注", ((TextView) menu.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("观看记录", ((TextView) menu.findViewById(R.id.tv_second)).getText().toString());
        menu.findViewById(item).performClick();
        // Returns the next intent the tap started, or null if it started none.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    /**
     * Scans live_follows in order for a record with this fan and host and returns the element
     * itself, so a caller can remove it from the array; null when there is none.
     */
    private JsonElement follow(String fan, String host) {
        for (JsonElement e : store.array("live_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (fan.equals(f.get("fan").getAsString()) && host.equals(f.get("host").getAsString())) {
                return e;
            }
        }
        return null;
    }
}
