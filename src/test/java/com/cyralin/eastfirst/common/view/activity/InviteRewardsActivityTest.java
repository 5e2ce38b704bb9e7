/*
 * Signs in as account 100001, opens InviteRewardsActivity and waits until the total-invitations
 * text is filled from the servers, then checks the invitation count and the points. Clicking the
 * first tier's button sends a claim. The test then waits for the button to show it taken and
 * compares the account's bonus in the Store with its value before the click.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.server.Store;

/**
 * The invite rewards page shows the account's invitations from the servers, and taking a gift bag
 * the account has earned credits its bonus and marks the tier taken.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteRewardsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsInvitationsAndTakesAnEarnedGiftBag() throws Exception {
        Store store = StandInServers.start();
        // Kept as the Store's own object, so bonus changes made by the servers show through it.
        JsonObject account = store.find("accounts", "accid", "100001");
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        InviteRewardsActivity page = Robolectric.buildActivity(InviteRewardsActivity.class).setup().get();
        TextView total = page.findViewById(R.id.tv_total_number);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("2人", total.getText().toString());
        // Read only after the total has arrived, since both come from the same reply.
        assertEquals("300", ((TextView) page.findViewById(R.id.text_integral_number)).getText().toString());

        int bonus = account.get("bonus").getAsInt();
        Button first = page.findViewById(R.id.btn_fifty_get);
        assertEquals("领取", first.getText().toString());
        first.performClick();
        waitFor(() -> "已领取".contentEquals(first.getText()));
        // The claimed tier adds 500: a bonus of 1000 before the click must read 1500 afterwards.
        assertEquals(bonus + 500, account.get("bonus").getAsInt());
    }

    /**
     * Polls up to 200 times at 25 ms, idling the main looper; on timeout it returns without
     * failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
