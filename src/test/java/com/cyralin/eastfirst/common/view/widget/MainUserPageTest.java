/*
 * Signs in as account 100001, using the nickname stored for it, and opens the main screen on the
 * user tab. It then polls until the static MainUserPage.BONUS and MONEY equal the account's bonus
 * and cash in the Store. Next it walks the whole view tree to find the nickname and the formatted
 * cash line among all TextViews. Finally it calls logOut directly, to check that both statics drop
 * to "0" and the login button shows again; the @After logOut then runs once more, leaving the same
 * empty login.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

/**
 * The "my" page of the main screen shows the signed-in user with the bonus and cash that the
 * stand-in servers hold for the account, and keeps BONUS and MONEY to them; after a logout it
 * shows the login entry again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainUserPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userPageShowsTheAccountsBonusAndCashFromTheServers() throws Exception {
        Store store = StandInServers.start();
        JsonObject account = store.find("accounts", "accid", "100001");
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        login.setNickname(account.get("nickname").getAsString());
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        Intent intent = new Intent(context, MainActivity.class).putExtra("type", MainActivity.TAB_USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // BONUS holds the bonus as float text, so an integer 300 is expected as "300.0"; cash is
        // compared as the server's own string.
        String bonus = String.valueOf(account.get("bonus").getAsFloat());
        String cash = account.get("cash").getAsString();
        // Up to 200 rounds of 25 ms, idling the main looper so the page's server replies are
        // applied before comparing.
        for (int i = 0; i < 200 && !(bonus.equals(MainUserPage.BONUS) && cash.equals(MainUserPage.MONEY)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(bonus, MainUserPage.BONUS);
        assertEquals(cash, MainUserPage.MONEY);
        List<String> shown = new ArrayList<>();
        // Searching from the root view, rather than from fixed ids, finds the text wherever the
        // page shows it.
        texts(main.findViewById(com.hktoutiao.toutiao.R.id.tv_user_page_name).getRootView(), shown);
        assertTrue(shown.contains(account.get("nickname").getAsString()));
        assertTrue(shown.contains(main.getString(com.hktoutiao.toutiao.R.string.user_page_money, cash)));

        // Ending the session mid-test; the idle inside logOut lets the page react before the
        // statics and the login button are checked.
        logOut();
        assertEquals("0", MainUserPage.BONUS);
        assertEquals("0", MainUserPage.MONEY);
        assertEquals(View.VISIBLE, main.findViewById(com.hktoutiao.toutiao.R.id.btn_user_page_login).getVisibility());
    }

    /**
     * Visits a view and then its children in order, adding each TextView's text; duplicates are
     * kept.
     */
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
}
