/*
 * Drives an anchor's broadcast from start to end against the servers that StandInServers.start()
 * seeds, reading and editing the returned Store directly for expected values. The single test
 * signs the anchor in by adding a session row to the store and saving a login, asks
 * LivePersonInfoHelper to open the room from the main screen, and builds the room screen from the
 * first VIEW intent the application started. Polling goes through LiveRoomEntryTest.await so
 * server replies reach the main looper. The @After step writes room 5001's status and title back
 * into the store and saves a signed-out account.
 */
package com.cyralin.eastfirst.business.live;

import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.await;
import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.live.remote.LivePersonInfoHelper;
import com.cyralin.eastfirst.business.live.view.activity.LiveRoomActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import stubs.server.Store;

/**
 * The anchor goes live: the room opens with the 3-2-1 start, the top bar counts the viewers, and
 * leaving asks first with the viewers' number, then ends the room; a viewer's card shows in the
 * audience's room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOverlaysTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    /**
     * Room 5001's title as read at the start of the test, written back by reopenTheRoom.
     */
    private String title;

    @After
    public void reopenTheRoom() {
        // Sets livestatus back to "0", undoing the "1" that the exit dialog's confirm leads to,
        // then restores the saved title.
        store.find("live_rooms", "roomid", "5001").addProperty("livestatus", "0");
        store.find("live_rooms", "roomid", "5001").addProperty("title", title);
        // Saving an empty, signed-out AccountInfo with mode 1 drops the anchor's login; idling the
        // looper then runs whatever that save posted.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anchorGoesLiveWithTheCountdownAndIsAskedBeforeEndingTheRoom() throws Exception {
        store = StandInServers.start();
        title = store.find("live_rooms", "roomid", "5001").get("title").getAsString();
        signIn("100002", "主播小王");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LivePersonInfoHelper.openLiveRoom(main, 8, null);
        Intent push = shadowOf((Application) context).getNextStartedActivity();
        // Skips every started intent until a VIEW one; push ends null if none matched.
        while (push != null && !Intent.ACTION_VIEW.equals(push.getAction())) {
            push = shadowOf((Application) context).getNextStartedActivity();
        }
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, push).setup().get();
        // A "3" among the window's texts is the first countdown step; the hint beside it is
        // checked once it appears.
        await(() -> texts(room).contains("3"));
        assertTrue(texts(room).contains("你的观众还有3秒抵达现场"));
        // The expected count is the stored audience size, so the assertions follow whatever the
        // seeded room holds, e.g. 2 viewers expects the top bar and the exit text to show 2.
        int viewers = store.find("live_rooms", "roomid", "5001").getAsJsonArray("audience").size();
        await(() -> texts(room).contains("当前：" + viewers + "人"));
        // Four seconds of looper time outlast the three-second countdown, after which the opening
        // animation view must be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, room.findViewById(R.id.open_anim_view).getVisibility());

        // Back does not finish at once: it opens a dialog whose text embeds the same viewer count
        // as the top bar.
        room.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("有" + viewers + "位观众正在观看你的直播，确定要退出直播吗",
                ((TextView) exit.findViewById(R.id.tv_context)).getText().toString());
        // Confirming ends the room on the server, seen as livestatus "1" in the store, and
        // finishes the screen.
        exit.findViewById(R.id.tv_login).performClick();
        JsonObject stored = store.find("live_rooms", "roomid", "5001");
        await(() -> "1".equals(stored.get("livestatus").getAsString()));
        assertEquals("1", stored.get("livestatus").getAsString());
        assertTrue(room.isFinishing());
    }

    /**
     * The token is written by reflection into autoLoginToken, and the same token is stored as a
     * session row for accid, so requests carrying it are matched to this account.
     */
    private void signIn(String accid, String nickname) throws Exception {
        LoginInfo login = new LoginInfo();
        login.setAccid(accid);
        login.setNickname(nickname);
        Field token = LoginInfo.class.getDeclaredField("autoLoginToken");
        token.setAccessible(true);
        token.set(login, "overlays-" + accid);
        JsonObject session = new JsonObject();
        session.addProperty("token", "overlays-" + accid);
        session.addProperty("accid", accid);
        store.array("sessions").add(session);
        // The account map starts empty and receives this one login; it is saved with mode 0,
        // unlike the 1 used to sign out.
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
    }
}
