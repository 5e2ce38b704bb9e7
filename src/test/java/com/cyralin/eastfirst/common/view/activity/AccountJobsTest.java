/*
 * Drives real activities under Robolectric against the servers from StandInServers.start(), whose
 * Store holds accounts, SMS codes, tasks and push status as JSON. The tests read expected values
 * from the Store and inspect it for side effects, instead of fixing numbers in the test. Each test
 * begins by resetting the named singletons, then clicks through screens and uses await to poll a
 * condition while idling the main looper, because server replies come back on other threads and
 * post their results there. After each test, logOut saves an empty account, so the next test
 * starts logged out.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.database.LocalMessageDao;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.database.NewsPushDao;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.push.GetuiRecommendIntentService;
import com.cyralin.eastfirst.common.domain.interactor.notice.MessageManager;
import com.cyralin.eastfirst.common.domain.interactor.notice.SignManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Store;

/**
 * The account's jobs from the main screen's user page: a password or SMS login brings the bonus, the
 * account's inbox and an anchor's live menu (going live opens the create-room screen), the
 * daily sign-in on the task centre against the servers' month, push tags and a pushed message landing in the inbox
 * beside the servers' messages, read when the inbox opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application context that LoginHelper, MessageManager and SignManager are fetched with in
     * every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Resetting these classes before each test keeps instances built by an earlier test, with
        // their login and stored messages, from being reused.
        Singletons.reset(LoginHelper.class, NewsDbHelper.class, NewsPushDao.class, LocalMessageDao.class,
                MessageManager.class);
        // the pages of earlier tests' main screens still observe the process-wide notifier
        MessageNotifier.getInstance().deleteObservers();
        store = StandInServers.start();
    }

    @After
    public void logOut() {
        // An account with no login map and the flag false, saved with 1 as the last argument,
        // leaves the app logged out; idling then lets observers of the change run before the next
        // test.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round; the
     * final idle runs whatever the last reply posted. On timeout it returns quietly and the
     * following assertions report the failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The type extra TAB_USER opens the main screen on the user page; setup() takes the activity
     * through create, start and resume.
     */
    private MainActivity userPage() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("type", MainActivity.TAB_USER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Signs in without the login screens by saving, with 0 as the last argument, an account whose
     * login map holds only this accid.
     */
    private void signedIn(String accid) {
        LoginInfo info = new LoginInfo();
        info.setAccid(accid);
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, info.getPlatform());
        account.putLoginInfo(info);
        LoginHelper.getInstance(context).saveLogin(context, account, 0);
    }

    private int accountBonus(String accid) {
        // Locks the store because server threads update the same JSON objects while the test reads
        // them.
        synchronized (store) {
            return store.find("accounts", "accid", accid).get("bonus").getAsInt();
        }
    }

    @Test
    public void passwordLoginFromTheUserPageShowsTheBonusAndTheInboxAndLetsTheAnchorCreateARoom() throws Exception {
        MainActivity main = userPage();
        main.findViewById(R.id.btn_user_page_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The page shows the integer bonus as float text, so a server bonus of 120 is expected as
        // "120.0".
        final String bonus = String.valueOf((float) accountBonus("100002"));
        // All three must hold before asserting: the bonus text, an authorised login and both of
        // the account's messages in MessageManager.
        await(() -> bonus.equals(MainUserPage.BONUS) && LoginHelper.getInstance(context).getLoginInfo(context).isHasAuthority()
                && MessageManager.getInstance(context).getMessages().size() == 2);

        assertEquals(bonus, MainUserPage.BONUS);
        assertEquals(main.getString(R.string.user_page_bonus, bonus),
                ((TextView) main.findViewById(R.id.tv_user_page_bonus)).getText().toString());
        // the inbox has the account's two messages; the anchor's live menu offers going live
        assertEquals(main.getString(R.string.user_page_message, 2),
                ((TextView) main.findViewById(R.id.tv_user_page_message)).getText().toString());
        main.findViewById(R.id.main_tab_live).performClick();
        main.findViewById(R.id.iv_live_floating).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("我要直播", ((TextView) menu.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("直播中心", ((TextView) menu.findViewById(R.id.tv_second)).getText().toString());
        // Drains the activities the main screen started by itself, so the next started activity
        // read below is the one the menu's first entry opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        menu.findViewById(R.id.ll_first).performClick();
        final LivePersonInfoActivity profile = Robolectric.buildActivity(LivePersonInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The profile's title-bar button leads to the create-room screen after a server reply;
        // await stores the started intent in room[0] once one appears.
        profile.findViewById(R.id.btn_titlebar_right).performClick();
        final Intent[] room = new Intent[1];
        await(() -> (room[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(LivePlayCreateRoomActivity.class.getName(), room[0].getComponent().getClassName());
    }

    @Test
    public void smsLoginFromTheUserPageListsTheAccountsMessagesInTheInbox() throws Exception {
        MainActivity main = userPage();
        main.findViewById(R.id.btn_user_page_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The code-login link opens SmsVerifyActivity; the code typed later is the one the servers
        // stored for this mobile after the get-code click.
        login.findViewById(R.id.tv_code_login).performClick();
        final SmsVerifyActivity sms = Robolectric.buildActivity(SmsVerifyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.et_phone)).setText("13800000001");
        sms.findViewById(R.id.tv_get_code).performClick();
        // Waiting for the sms_codes record keeps the code from being read before the request has
        // reached the servers.
        await(() -> store.find("sms_codes", "mobile", "13800000001") != null);
        synchronized (store) {
            ((EditText) sms.findViewById(R.id.et_code)).setText(store.find("sms_codes", "mobile", "13800000001").get("code").getAsString());
        }
        sms.findViewById(R.id.tv_login).performClick();
        final TextView entry = main.findViewById(R.id.tv_user_page_message);
        // The account has three messages; the entry's text must show that count before the inbox
        // is opened and its first title checked.
        await(() -> main.getString(R.string.user_page_message, 3).equals(entry.getText().toString()));

        entry.performClick();
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = inbox.findViewById(R.id.lv_message);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("积分到账", ((MessageInfo) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void dailySignInOnTheTaskCentreCreditsTheBonusAndShowsTheMonth() throws Exception {
        signedIn("100003");
        final int before = accountBonus("100003");
        final TaskCenterActivity centre = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        final GridView month = centre.findViewById(R.id.gv_month);
        // The page must reach sign state -1 after loading, and 1 after the sign click, before the
        // month grid and the credit are checked.
        await(() -> SignManager.getInstance().getSignState(context) == -1);
        assertTrue(month.getAdapter().getCount() >= 28);

        centre.findViewById(R.id.rl_tab).performClick();
        await(() -> accountBonus("100003") > before && SignManager.getInstance().getSignState(context) == 1);
        SignEntity signed = SignManager.getInstance().getSignEntity();
        // The credit must be exactly today's bonus from the sign entity: a bonus of 200 before and
        // today's 10 must give 210, and the week present must list seven days.
        assertEquals(before + signed.getToday_get_bonus(), accountBonus("100003"));
        assertTrue(signed.getToday_get_bonus() > 0);
        assertEquals(7, signed.getWeekpresent().getWeek().size());

        // signed in, the page opened again offers today's lucky bag: taken once, then its page
        final TaskCenterActivity again = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // A visible luck_dot means a bag is on offer; taking it adds the lucky_bag task's bonus
        // and hides the dot, and a second click only opens LucklyBagDetailActivity, with no
        // further credit.
        await(() -> again.findViewById(R.id.luck_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.luck_dot).getVisibility());
        final int signedBonus = accountBonus("100003");
        final int bag = store.find("tasks", "id", "lucky_bag").get("bonus").getAsInt();
        again.findViewById(R.id.rl_lucklycontent).performClick();
        await(() -> accountBonus("100003") > signedBonus && again.findViewById(R.id.luck_dot).getVisibility() == View.GONE);
        assertEquals(signedBonus + bag, accountBonus("100003"));
        assertEquals(View.GONE, again.findViewById(R.id.luck_dot).getVisibility());
        again.findViewById(R.id.rl_lucklycontent).performClick();
        assertEquals(LucklyBagDetailActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(signedBonus + bag, accountBonus("100003"));
    }

    @Test
    public void unsignedDayShowsTheRedPointThatLeadsToTheTaskCentre() throws Exception {
        signedIn("100004");
        // Starting from the package's launch intent goes through WelcomeActivity, so the main
        // screen built below is the one the welcome screen starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        com.oa.eastfirst.activity.WelcomeActivity welcome = Robolectric.buildActivity(
                com.oa.eastfirst.activity.WelcomeActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        final View dot = main.findViewById(R.id.v_user_page_sign_dot);
        // The dot appears only after the sign state has been fetched, hence the wait.
        await(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.findViewById(R.id.ll_user_page_sign).performClick();
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The click both starts TaskCenterActivity and hides the dot at once, with no wait in
        // between.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushSetsItsTagsAndLandsInTheInboxWithTheServersMessages() throws Exception {
        MainActivity main = userPage();
        final MessageManager messages = MessageManager.getInstance(context.getApplicationContext());
        // Opening the user page fetches the servers' messages; their unread count, once above
        // zero, is the baseline for the pushed message.
        await(() -> messages.getUnreadCount() > 0);
        int fromServers = messages.getUnreadCount();

        PushManager.getInstance().initialize(context, null);
        // A client-id action sent to the push intent service makes it set the push tags and report
        // a status to the servers.
        Intent cid = new Intent(context, GetuiRecommendIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, PushManager.getInstance().getClientid(context));
        Robolectric.buildService(GetuiRecommendIntentService.class, cid).create().startCommand(0, 1);
        // The tags are read by reflection from PushManager's tags field; two are expected, in this
        // order.
        Field field = PushManager.class.getDeclaredField("tags");
        field.setAccessible(true);
        final List<String> tags = (List<String>) field.get(PushManager.getInstance());
        await(() -> tags.size() == 2);
        assertEquals("newsapp_2_4_0__qidgroup_news", tags.get(0));
        assertEquals("city_shanghai", tags.get(1));
        boolean reported = false;
        // Any push_status record with status "1" counts; the OR over all records makes their order
        // irrelevant.
        synchronized (store) {
            for (JsonElement e : store.array("push_status")) {
                reported |= "1".equals(((JsonObject) e).get("status").getAsString());
            }
        }
        assertTrue(reported);

        // The payload is the JSON message as raw bytes, delivered through a second startCommand
        // with start id 2.
        Intent push = new Intent(context, GetuiRecommendIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
                .putExtra(GTIntentService.EXTRA_PAYLOAD,
                        "{\"title\":\"晚间要闻\",\"content\":\"今日大事\",\"url\":\"http://m.news.example/b.html\"}".getBytes());
        Robolectric.buildService(GetuiRecommendIntentService.class, push).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        TextView entry = main.findViewById(R.id.tv_user_page_message);
        // The pushed message leaves the user page's count at the servers' number.
        assertEquals(main.getString(R.string.user_page_message, fromServers), entry.getText().toString());
        entry.performClick();
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = inbox.findViewById(R.id.lv_message);
        // The inbox lists the servers' messages first and the pushed one at index fromServers;
        // opening it marks everything read, so the count and the entry both read 0.
        assertEquals(fromServers + 1, list.getAdapter().getCount());
        assertEquals("晚间要闻", ((NewsPushInfo)
                list.getAdapter().getItem(fromServers)).getTitle());
        assertEquals(0, messages.getUnreadCount());
        assertEquals(main.getString(R.string.user_page_message, 0), entry.getText().toString());
    }
}
