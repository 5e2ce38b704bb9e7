/*
 * Drives the three sign-in screens under Robolectric against the servers that
 * StandInServers.start() brings up, with the LoginHelper singleton reset before each test. Each
 * test types into the screen's fields and clicks its button. It then polls with await until the
 * activity finishes or the expected toast shows, because the requests answer on other threads and
 * their callbacks run only when the main looper is idled. SMS codes are read straight from the
 * store's "sms_codes" array while holding the store's lock. The password test puts the account's
 * old hash back into the store at its end.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.login.view.activity.ResetPwdActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.utils.Md5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/**
 * The sign-in screens against the stand-in servers: password login (LoginActivity), phone + SMS
 * code login (SmsVerifyActivity), and a new password for the stored account (ResetPwdActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Store handed back by StandInServers.start(); the tests read its arrays and edit its accounts
     * while synchronized on it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        Singletons.reset(LoginHelper.class);
        store = StandInServers.start();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 25 ms, about five seconds; on timeout it returns without failing,
        // so the asserts that follow report the failure. Each round idles the main looper so
        // callbacks posted by request threads run.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds runs whatever was posted after the last check,
        // so the asserts see the screen after its final callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginHelper helper() {
        return LoginHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The latest SMS code the servers sent to mobile. */
    private String latestCode(String mobile) {
        // Holds the store's monitor for the whole scan, as the password test does when it reads
        // and rewrites an account.
        synchronized (store) {
            String code = null;
            JsonArray codes = store.array("sms_codes");
            // Every match overwrites code, so the last entry for the number wins: two codes sent
            // to one mobile return the second; no entry returns null.
            for (int i = 0; i < codes.size(); i++) {
                JsonObject c = codes.get(i).getAsJsonObject();
                if (mobile.equals(c.get("mobile").getAsString())) {
                    code = c.get("code").getAsString();
                }
            }
            return code;
        }
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // Null when no toast has been shown; otherwise the text is searched for in the toast's own
        // view, not read with a text getter.
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView());
    }

    /**
     * Depth-first: a TextView returns its text even if empty, while children of a group are tried
     * in order and empty results are skipped; a view with no text at all gives null.
     */
    private static String text(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = text(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The id must name an EditText on this screen; any other view fails the cast, and a missing
     * one throws on the null.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginKeepsTheAccountAndReturnsLoginState() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, "13800000002");
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.tv_login).performClick();
        // Finishing is the sign that the login answered and the screen handed back its result.
        await(() -> activity.isFinishing());

        assertTrue(helper().isLogin());
        assertEquals("100002", helper().getAccid());
        // A successful password login reports result code 2, not RESULT_OK, and loginState 1 in
        // the result intent; the default -1 would show a missing extra.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("loginState", -1));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, "13800000002");
        type(activity, R.id.et_password, "654321");
        activity.findViewById(R.id.tv_login).performClick();
        // The toast carries the server's refusal message as is, so the test waits for that exact
        // text.
        await(() -> "账号或密码错误".equals(toast()));

        assertEquals("账号或密码错误", toast());
        assertFalse(helper().isLogin());
        // On a refusal the screen stays open, the helper stays signed out and the login button is
        // enabled for another try.
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void smsCodeLoginSignsInTheNumber() throws Exception {
        final String phone = "13912345678";
        final SmsVerifyActivity activity = Robolectric.buildActivity(SmsVerifyActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), SmsVerifyActivity.class)
                        .putExtra("type", 10)).setup().get();
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        final TextView getCode = activity.findViewById(R.id.tv_get_code);
        // The code button's text turns into a countdown ending in this suffix and it stops being
        // clickable; only then is the sent code read from the store.
        await(() -> getCode.getText().toString().endsWith("秒重试"));
        assertFalse(getCode.isClickable());
        String code = latestCode(phone);
        assertNotNull(code);

        type(activity, R.id.et_code, code);
        activity.findViewById(R.id.tv_login).performClick();
        await(() -> activity.isFinishing());

        assertTrue(helper().isLogin());
        assertEquals(phone, helper().getLoginInfo(activity).getAccount());
        // Code login ends with RESULT_OK, unlike the password screen's result code 2.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newPasswordIsSetWithTheCodeSentToTheStoredAccount() throws Exception {
        // The stored account (a password login of 13800000003) is the one whose password changes.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        await(() -> login.isFinishing());

        // The reset screen is given no number: opening it gets a code sent to the stored account,
        // so the test waits for a code for 13800000003 to appear.
        final ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        await(() -> latestCode("13800000003") != null);
        // "abc12" has five characters and is refused on the click itself with the format toast;
        // one idle of the looper is enough to show it.
        type(activity, R.id.et_pwd, "abc12");
        type(activity, R.id.et_code, latestCode("13800000003"));
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码格式不正确", toast());

        // Six characters pass; the code typed earlier stays in its field.
        type(activity, R.id.et_pwd, "abc123");
        activity.findViewById(R.id.tv_confirm).performClick();
        await(() -> activity.isFinishing());

        assertEquals("新密码设置成功", toast());
        // The account's stored password must be the MD5 of the new one; the hash of 123456, the
        // password this test signed in with, is then written back into the account.
        synchronized (store) {
            assertEquals(Md5Utils.md5("abc123"),
                    store.find("accounts", "loginname", "13800000003").get("password").getAsString());
            store.find("accounts", "loginname", "13800000003").addProperty("password", Md5Utils.md5("123456"));
        }
    }
}
