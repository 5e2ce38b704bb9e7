/*
 * Starts StandInServers, gives the test user a balance of 12 in the Store, saves a login for that
 * user and opens LiveRoomActivity from the URL resolved for a room id, waiting until the balance
 * text shows 12. One test sends a gift from the grid and follows the short-balance path through
 * the recharge page and back. The other posts a danmu and a plain comment through the input
 * dialog. await and texts are shared with LiveRoomEntryTest, and signOut saves a signed-out
 * account after each test.
 */
package com.cyralin.eastfirst.business.live;

import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.await;
import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.live.util.LiveRoomUrlResolver;
import com.cyralin.eastfirst.business.live.view.activity.LiveRoomActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConstants;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubs.server.Store;

/**
 * In a live room: the gift grid shows the store's gifts, a gift sent is paid from the balance,
 * and a balance short of the gift takes the recharge path (recharge page, the pay stand-in's
 * unpaid answer, the balance asked again); a paid danmu and a free comment show in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftsTest {

    private static final String USER = "100003";
    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;
    private LiveRoomActivity room;

    @Before
    public void enterTheRoomWithTwelveCoins() throws Exception {
        store = StandInServers.start();
        // find returns the object held in the Store, so setting balance here changes what the
        // servers report, and later reads of it see the servers' changes.
        store.find("live_balances", "accid", USER).addProperty("balance", 12);
        LoginInfo login = new LoginInfo();
        login.setAccid(USER);
        login.setNickname("夜猫子");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        // Saving the login before the room is built means the room starts as this signed-in user.
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
        // The room is opened the way a link would open it: an ACTION_VIEW intent whose data is the
        // URL resolved for the room id.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(LiveRoomUrlResolver.resolveLiveUrl(context, "a1b2c3d4e5f6")));
        room = Robolectric.buildActivity(LiveRoomActivity.class, view).setup().get();
        // Waiting for the balance text shows both that the room loaded and that the user's balance
        // was fetched.
        await(() -> texts(room).contains(room.getString(R.string.live_balance, "12")));
    }

    @After
    public void signOut() {
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void giftIsPaidFromTheBalanceAndAShortBalanceTakesTheRechargePath() throws Exception {
        room.findViewById(R.id.tv_gift).performClick();
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.gift_grid);
        await(() -> grid.getChildCount() == 3);
        // the store's gifts, the danmu item kept apart
        assertTrue(texts(room).contains("鲜花") && texts(room).contains("掌声") && texts(room).contains("跑车"));

        // Child 1 is the second gift; sending it takes the balance from 12 to 2, a cost of 10, and
        // adds an order with giftid "102".
        grid.getChildAt(1).performClick();
        room.findViewById(R.id.tv_send_gift).performClick();
        JsonObject purse = store.find("live_balances", "accid", USER);
        // Both the Store and the shown text must reach 2, so the wait covers the charge and the
        // refresh of the view.
        await(() -> purse.get("balance").getAsLong() == 2 && texts(room).contains(room.getString(R.string.live_balance, "2")));
        assertEquals(2, purse.get("balance").getAsLong());
        assertEquals("102", store.array("live_orders").get(store.array("live_orders").size() - 1)
                .getAsJsonObject().get("giftid").getAsString());

        // The same gift again with 2 left is short by 8; instead of an order a dialog opens, and
        // its button_bottom starts the recharge page for a result.
        grid.getChildAt(1).performClick();
        room.findViewById(R.id.tv_send_gift).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_bottom).performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, recharge.intent).setup().get();
        // The recharge page's content holds a WebView as its first child, and the URL it loaded is
        // checked against URL_LIVE_RECHARGE.
        assertEquals(AppConstants.URL_LIVE_RECHARGE, shadowOf((android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // back from the recharge page unpaid: asked whether it is done, the balance is asked again
        shadowOf(room).receiveResult(recharge.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.TextView) room.findViewById(R.id.tv_balance)).setText("");
        // button_top of the dialog shown after the return is what asks for the balance again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_top).performClick();
        await(() -> texts(room).contains(room.getString(R.string.live_balance, "2")));
        assertTrue(texts(room).contains(room.getString(R.string.live_balance, "2")));
    }

    @Test
    public void paidDanmuAndFreeCommentShowInTheList() throws Exception {
        // a chosen gift dearer than the balance does not stop a danmu
        room.findViewById(R.id.tv_gift).performClick();
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.gift_grid);
        await(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        room.findViewById(R.id.tv_gift).performClick();
        room.findViewById(R.id.tv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the comment input; the same dialog object is used again for the
        // second post below.
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((CompoundButton) input.findViewById(R.id.danmu_mode)).setChecked(true);
        ((EditText) input.findViewById(R.id.et_comment)).setText("弹幕来了");
        input.findViewById(R.id.tv_post).performClick();
        await(() -> texts(room).stream().anyMatch(t -> t.endsWith("夜猫子：弹幕来了")));
        // A row is formatted as "LV0 ", the nickname, a full-width colon and the text; the wait
        // matched only the ending, this checks the whole row.
        assertTrue(texts(room).contains("LV0 夜猫子：弹幕来了"));
        // The danmu took one coin: 12 becomes 11.
        assertEquals(11, store.find("live_balances", "accid", USER).get("balance").getAsLong());

        ((CompoundButton) input.findViewById(R.id.danmu_mode)).setChecked(false);
        ((EditText) input.findViewById(R.id.et_comment)).setText("早上好");
        input.findViewById(R.id.tv_post).performClick();
        await(() -> texts(room).stream().anyMatch(t -> t.endsWith("夜猫子：早上好")));
        assertTrue(texts(room).contains("LV0 夜猫子：早上好"));
        // The plain comment leaves the balance at 11, so only the danmu was charged.
        assertEquals(11, store.find("live_balances", "accid", USER).get("balance").getAsLong());
    }
}
