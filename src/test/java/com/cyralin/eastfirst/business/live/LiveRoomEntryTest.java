/*
 * Before each test the servers are started, a signed-in account is saved, and the click guard is
 * reset. A room is then entered either by tapping the first row of the main screen's live tab or
 * by routing a push through the loading screen. Both paths end in openedRoom, which takes the
 * application's next started intent, checks that it is a VIEW intent resolving to
 * LiveRoomActivity, and builds that screen. texts gathers every TextView string in the window, so
 * figures can be found anywhere on screen. await polls a condition while idling the main looper;
 * LiveOverlaysTest uses it too.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveRoomActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

/**
 * The way into a live room: the live page of the main screen lists the rooms, a tap opens the
 * room (its VIEW intent lands on the room screen), which shows the room's figures; a pushed room
 * opens through the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEntryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void signIn() throws Exception {
        store = StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        login.setNickname("读者一号");
        Field token = LoginInfo.class.getDeclaredField("autoLoginToken");
        token.setAccessible(true);
        // roomRequestNamesTheLoginAndTheDevice expects exactly this token in the room lookup the
        // servers record.
        token.set(login, "room-entry-100001");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
        // ClickGuard lets one room open per half second: no tap before this test's
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A null target writes the static field; zero puts the last click far in the past, so this
        // test's first tap passes the guard.
        last.setLong(null, 0);
    }

    @After
    public void signOut() {
        // A signed-out account saved with mode 1 clears the login; idling runs what the save
        // posted.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveTabOpensARoomThatShowsItsViewers() throws Exception {
        LiveRoomActivity room = roomFromLiveTab();
        JsonObject stored = store.find("live_rooms", "roomid", "5001");
        // the viewer is counted in: the room's viewers shown
        await(() -> texts(room).contains(stored.getAsJsonArray("audience").size() + "人")
                && stored.getAsJsonArray("audience").size() == 2);
        assertTrue(texts(room).contains(stored.getAsJsonArray("audience").size() + "人"));
    }

    @Test
    public void twoLikeTapsRaiseTheRoomsLikesByTwo() throws Exception {
        LiveRoomActivity room = roomFromLiveTab();
        JsonObject stored = store.find("live_rooms", "roomid", "5001");
        // A room without a likes field counts as 0, so the target is before + 2 either way, e.g.
        // 10 becomes 12.
        long before = stored.has("likes") ? stored.get("likes").getAsLong() : 0;
        // The anchor's nickname on screen shows that the room's details have arrived before the
        // taps.
        await(() -> texts(room).contains("主播小王"));
        room.findViewById(R.id.iv_top).performClick();
        room.findViewById(R.id.iv_top).performClick();
        // Exactly two more, so each tap must reach the server once and none may be dropped or
        // doubled.
        await(() -> stored.has("likes") && stored.get("likes").getAsLong() == before + 2);
        assertEquals(before + 2, stored.get("likes").getAsLong());
    }

    @Test
    public void roomRequestNamesTheLoginAndTheDevice() throws Exception {
        JsonArray lookups = store.array("live_room_lookups");
        // Earlier requests may already be logged, so this test's lookup is the entry at index
        // before.
        int before = lookups.size();
        roomFromLiveTab();
        await(() -> lookups.size() > before);
        JsonObject lookup = lookups.get(before).getAsJsonObject();
        assertEquals("room-entry-100001", lookup.get("token").getAsString());
        assertEquals(DeviceUtils.getDeviceId(context), lookup.get("deviceid").getAsString());
        assertEquals(Build.MODEL, lookup.get("model").getAsString());
    }

    @Test
    public void pushedRoomOpensThroughTheLoadingScreen() throws Exception {
        LivePushInfo push = new LivePushInfo();
        push.setRoomkey("a1b2c3d4e5f6");
        Bundle bundle = new Bundle();
        bundle.putSerializable("type_live", push);
        // Routes the push through MainActivity: TYPE_ROUTE with tag 4 and a bundle holding the
        // push under "type_live".
        Intent route = new Intent(context, MainActivity.class).putExtra("type", MainActivity.TYPE_ROUTE)
                .putExtra("IntentTag", 4).putExtra("IntentExtraBundle", bundle);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        Intent loading = shadowOf(main).getNextStartedActivity();
        // Drains started intents until the loading screen's; loading is left null if none came,
        // and assertNotNull fails.
        while (loading != null && !LiveLoadingActivity.class.getName().equals(loading.getComponent().getClassName())) {
            loading = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(loading);
        LiveLoadingActivity loadingScreen = Robolectric.buildActivity(LiveLoadingActivity.class, loading).setup().get();
        // The loading screen finishes once it has started the room, so finishing means the VIEW
        // intent is queued.
        await(loadingScreen::isFinishing);
        LiveRoomActivity room = openedRoom(loadingScreen);
        // the room's anchor on top
        await(() -> texts(room).contains("主播小王"));
        assertTrue(texts(room).contains("主播小王"));
    }

    /** The live tab's first row (room 5001) tapped: the room screen it opens. */
    private LiveRoomActivity roomFromLiveTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_live).performClick();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The adapter fills only after the room list reply has been run on the main looper.
        await(() -> list.getAdapter().getCount() > 0);
        // The first row must carry room 5001's stored title, so the tap below opens that room.
        assertEquals(store.find("live_rooms", "roomid", "5001").get("title").getAsString(), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        // A null view at position 0 fires the item listener as a tap on the first row would.
        list.performItemClick(null, 0, 0);
        return openedRoom(main);
    }

    private LiveRoomActivity openedRoom(Activity from) {
        // Read from the application's queue; the intent names no component, so resolveActivity
        // checks that the VIEW action lands on the room screen.
        Intent view = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LiveRoomActivity.class.getName(),
                view.resolveActivity(context.getPackageManager()).getClassName());
        return Robolectric.buildActivity(LiveRoomActivity.class, view).setup().get();
    }

    /**
     * Depth-first from the decor view, parents before children; TextView subclasses such as
     * buttons and edit texts are included.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * met may throw, so conditions can call code that declares checked exceptions.
     */
    public interface Condition {
        boolean met() throws Exception;
    }

    /**
     * At most 200 tries 25 ms apart, about five seconds; sleeping lets background replies arrive
     * and idling runs what they posted. A timeout returns quietly, so the assertion after each
     * await is the real check.
     */
    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
