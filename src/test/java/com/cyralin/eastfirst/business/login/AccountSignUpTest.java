/*
 * Runs sign-up and other ways in through the real screens against the servers from StandInServers,
 * reading the shared Store under its lock. setUp resets the LoginHelper singleton and the
 * notifier's observers so nothing from an earlier test carries over, and logOut saves a signed-out
 * account after each test. Screens are chained by building each next activity from the intent the
 * previous one started. enterCode and latestCode take the SMS code the servers recorded, and
 * launch opens the main screen the way the launcher does, through the welcome screen.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.BindPhoneDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.RedBagTipDialog;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;
import com.hktoutiao.toutiao.wxapi.WXEntryActivity;
import com.oa.eastfirst.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.Store;

/**
 * New accounts and their other ways in: registering a number from the login screen and then
 * signing in with its password, a WeChat login from the login screen's platform grid (WeChat
 * answering the app's entry screen) and unbinding the account's QQ, and a first login's red bag on the main screen: a friend's
 * invite code, then binding a phone number (type 8).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        // Clears the LoginHelper kept by Singletons so this test does not inherit an earlier
        // test's helper.
        Singletons.reset(LoginHelper.class);
        // Observers left by screens of earlier tests are removed, so their callbacks cannot run
        // here.
        MessageNotifier.getInstance().deleteObservers();
        store = StandInServers.start();
    }

    @After
    public void logOut() {
        LoginHelper.getInstance(RuntimeEnvironment.getApplication())
                .saveLogin(RuntimeEnvironment.getApplication(), new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most 200 tries 25 ms apart, returning quietly on timeout; the final idle runs what was
     * posted after the condition turned true.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginHelper helper() {
        return LoginHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String latestCode(String mobile) {
        // Reads under the store's monitor, as every store read in this class does, since requests
        // are served off the test thread.
        synchronized (store) {
            String code = null;
            // Keeps the last matching row, so after a resend the newest code wins; null if the
            // number got none.
            for (JsonElement e : store.array("sms_codes")) {
                if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                    code = e.getAsJsonObject().get("code").getAsString();
                }
            }
            return code;
        }
    }

    /** Asks for a code on the verification screen and types the one the servers sent. */
    private void enterCode(SmsVerifyActivity sms, String phone) throws Exception {
        type(sms, R.id.et_phone, phone);
        sms.findViewById(R.id.tv_get_code).performClick();
        final TextView getCode = sms.findViewById(R.id.tv_get_code);
        // The retry countdown on the button shows the code request was answered, so the code can
        // be read from the store.
        await(() -> getCode.getText().toString().endsWith("秒重试"));
        String code = latestCode(phone);
        assertNotNull(code);
        type(sms, R.id.et_code, code);
    }

    private static LoginActivity loginScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", 1);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void registeredNumberSignsInWithItsPassword() throws Exception {
        final String phone = "13700000009";
        LoginActivity login = loginScreen();
        // The register link starts SmsVerifyActivity, built next from that started intent.
        login.findViewById(R.id.tv_register).performClick();
        final SmsVerifyActivity sms = Robolectric.buildActivity(SmsVerifyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // an empty or malformed number is told so and asked about on no server; a new one gets its code
        sms.findViewById(R.id.tv_get_code).performClick();
        // Idling shows the validation toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码", LoginScreensTest.toast());
        type(sms, R.id.et_phone, "123");
        sms.findViewById(R.id.tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码不合法,请重新填写", LoginScreensTest.toast());
        enterCode(sms, phone);
        synchronized (store) {
            // Each user check must name the number typed, not an earlier or empty one.
            for (JsonElement e : store.array("user_checks")) {
                assertEquals(phone, e.getAsJsonObject().get("accountname").getAsString());
            }
        }
        type(sms, R.id.et_password, "abc123");
        type(sms, R.id.et_nickname, "新读者");
        // Submits number, code, password and nickname; on success the screen finishes and starts
        // the login screen.
        sms.findViewById(R.id.tv_login).performClick();
        await(() -> sms.isFinishing());
        assertTrue(sms.isFinishing());

        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().get();
        // The login screen arrives with the new number filled in, so only the password is typed.
        assertEquals(phone, ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        type(again, R.id.et_password, "abc123");
        again.findViewById(R.id.tv_login).performClick();
        await(() -> again.isFinishing());

        assertTrue(helper().isLogin());
        assertEquals("新读者", helper().getLoginInfo(again).getNickname());

        // an id of its own, and its own bonus and cash on the user page
        java.util.Set<String> ids = new java.util.HashSet<String>();
        synchronized (store) {
            for (JsonElement e : store.array("accounts")) {
                // Set.add returns false on a repeat, so every account, the new one included, needs
                // its own accid.
                assertTrue(ids.add(e.getAsJsonObject().get("accid").getAsString()));
            }
        }
        final MainActivity main = launch().get();
        main.findViewById(R.id.main_tab_user).performClick();
        final TextView cash = main.findViewById(R.id.tv_user_page_money);
        // A new account shows 0.00 cash and 0.0 bonus through the page's format strings.
        await(() -> cash.getText().toString().equals(main.getString(R.string.user_page_money, "0.00")));
        assertEquals(main.getString(R.string.user_page_money, "0.00"), cash.getText().toString());
        assertEquals(main.getString(R.string.user_page_bonus, "0.0"),
                ((TextView) main.findViewById(R.id.tv_user_page_bonus)).getText().toString());
    }

    /** A WeChat login from the login screen's grid, WeChat answering with the auth code. */
    private LoginActivity weChatLogin(String code) throws Exception {
        final LoginActivity login = loginScreen();
        GridView grid = login.findViewById(R.id.gv_third_login);
        // Clicks the grid's first cell; the response is then delivered by building WXEntryActivity
        // with errcode 0 and the given code as the auth token.
        grid.getAdapter().getView(0, null, grid).performClick();
        // WeChat answers the app's entry screen with the auth code it gave
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_token", code);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The login screen finishes once the servers accepted the code.
        await(() -> login.isFinishing());
        return login;
    }

    @Test
    public void weChatLoginFromThePlatformGridThenUnbindingQqOnTheUserPage() throws Exception {
        weChatLogin("wx_code_1");
        assertTrue(helper().isLogin());
        // wx_code_1 leads to account 100004, with platform 4 as the current one.
        assertEquals("100004", helper().getAccid());
        assertEquals(4, helper().getCurPlatform());

        MainActivity main = launch().get();
        main.findViewById(R.id.main_tab_user).performClick();
        final LinearLayout bindings = main.findViewById(R.id.ll_user_page_bindings);
        // One binding row is listed; clicking it unbinds, and the row disappears when the server
        // has answered.
        assertEquals(1, bindings.getChildCount());
        bindings.getChildAt(0).performClick();
        await(() -> bindings.getChildCount() == 0);

        // The usertype "3" binding is gone from the store while "4" remains, and the helper's
        // login map no longer has key 3.
        assertNull(binding("100004", "3"));
        assertNotNull(binding("100004", "4"));
        assertFalse(helper().getAccountInfo().getLoginInfos().containsKey(3));
    }

    @Test
    public void firstWeChatLoginGetsTheRedBagTakesAnInviteCodeAndBindsAPhone() throws Exception {
        weChatLogin("wx_code_2");
        final String accid = helper().getAccid();
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // A first login shows RedBagTipDialog on the main screen; its confirm starts the invite
        // code screen.
        await(() -> ShadowDialog.getLatestDialog() instanceof RedBagTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_bag_confirm).performClick();
        final InputInviteFriendCodeActivity input = Robolectric.buildActivity(InputInviteFriendCodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(input, R.id.et_invite_code, "100003");
        input.findViewById(R.id.tv_invite_submit).performClick();
        await(() -> input.isFinishing());
        synchronized (store) {
            // The code typed is another account's accid, stored as this account's inviter.
            assertEquals("100003", store.find("accounts", "accid", accid).get("inviter").getAsString());
        }

        // back on the main screen, the bind-phone prompt opens the verification screen (type 8)
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_bag_confirm).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(8, bind.getIntExtra("type", 0));
        final SmsVerifyActivity sms = Robolectric.buildActivity(SmsVerifyActivity.class, bind).setup().get();
        enterCode(sms, "13600000006");
        sms.findViewById(R.id.tv_login).performClick();
        await(() -> sms.isFinishing());

        // The phone is bound as usertype 1, in the store and in the helper, while the current
        // accid stays the same.
        assertEquals("13600000006", binding(accid, "1").get("loginname").getAsString());
        assertEquals("13600000006", helper().getAccountInfo().getLoginInfos().get(1).getAccount());
        assertEquals(accid, helper().getAccid());
    }

    /** The main screen as the launcher opens it. */
    private static ActivityController<MainActivity> launch() {
        // WelcomeActivity is built from the launch intent, and MainActivity from the intent it
        // starts; the controller is returned so tests can pause and resume.
        android.content.Context app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    }

    private JsonObject binding(String accid, String usertype) {
        synchronized (store) {
            // Returns the first binding of the given usertype, or null if the account has none.
            JsonArray bindings = store.find("accounts", "accid", accid).getAsJsonArray("bindings");
            for (JsonElement e : bindings) {
                if (usertype.equals(e.getAsJsonObject().get("usertype").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
    }
}
