/*
 * Walks the DongFangHao channel page for a signed-in account with accid 100002, using
 * StandInServers. The fragment is hosted in a plain FragmentActivity. Its list must show the
 * subscribed account above the recommendations heading. The first row opens the category screen,
 * where the sixth account is subscribed to and the store is checked for it. After a reload the
 * page lists that account, whose row opens EastMarkCentreActivity; unsubscribing there removes it
 * from both the store and the page's list. A second test saves a signed-out account and expects
 * the subscribe button to open LoginActivity.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.dongfanghao.view.DongFangHaoTitleActivity;
import com.cyralin.eastfirst.business.channel.newschannel.manager.DongFangHaoChannelManager;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCentreActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

/**
 * The DongFangHao channel's page: a signed-in reader sees the accounts subscribed and the
 * recommended ones, subscribes to the sixth account of a category from the category screen, finds
 * it among the subscriptions, opens its page and unsubscribes there.
 */
@RunWith(RobolectricTestRunner.class)
public class DongFangHaoPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // Clearing these singletons first means LoginHelper saves into a new instance bound to
        // this test's application, and nothing remains from an earlier test.
        Singletons.reset(LoginHelper.class, DongFangHaoSubscribeManager.class, MessageNotifier.class);
        LoginInfo login = new LoginInfo();
        // This accid is the one subscribed() matches in the store.
        login.setAccid("100002");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
    }

    @After
    public void signOut() throws Exception {
        Singletons.reset(LoginHelper.class, DongFangHaoSubscribeManager.class, MessageNotifier.class);
    }

    @Test
    public void subscribeFromTheCategoriesThenUnsubscribeOnTheAccountsPage() throws Exception {
        Store store = StandInServers.start();
        TitleInfo channel = new TitleInfo();
        channel.setType("dongfanghao");
        // Confirms that the manager recognises the "dongfanghao" type before the fragment is built
        // with this channel.
        assertTrue(DongFangHaoChannelManager.getInstance().isDongFangHaoChannel(channel));
        // A plain FragmentActivity hosts the fragment, so the page is tested without MainActivity.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DongFangHaoFragment page = new DongFangHaoFragment(main, channel);
        // commitNow attaches the fragment synchronously, so getView returns the page's view on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView list = (ListView) page.getView().findViewById(R.id.lv_dongfanghao);
        // My subscription (dfh101) and, as there are few, the recommended accounts.
        Await.until(() -> texts(list).contains("为你推荐"));
        // The subscribed account's name must come before the heading, which puts subscriptions
        // above recommendations.
        assertTrue(texts(list).indexOf("科技前沿") < texts(list).indexOf("为你推荐"));

        // Clicks the first position after the headers, which is expected to start the category
        // screen.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent categories = shadowOf(main).getNextStartedActivity();
        DongFangHaoTitleActivity browser = Robolectric.buildActivity(DongFangHaoTitleActivity.class, categories).setup().get();
        final ListView accounts = (ListView) browser.findViewById(R.id.lv_dfh_accounts);
        // Waits until exactly six account rows exist, not counting header and footer rows.
        Await.until(() -> accounts.getAdapter().getCount() - accounts.getHeaderViewsCount() - accounts.getFooterViewsCount() == 6);
        // the categories came after the cloud key was fetched: no error was shown meanwhile
        assertNull(ShadowToast.getLatestToast());
        // The sixth account sits at index 5 after the headers.
        int sixth = accounts.getHeaderViewsCount() + 5;
        // getView builds a new row from the adapter, so the click on its subscribe button below
        // goes straight to the listeners the adapter set on that row.
        View row = accounts.getAdapter().getView(sixth, null, accounts);
        assertEquals("航天科普", ((TextView) row.findViewById(R.id.tv_dfh_name)).getText().toString());
        // The account's row opens its page, titled with its name.
        accounts.performItemClick(row, sixth, 0);
        assertEquals("航天科普", shadowOf(browser).getNextStartedActivity().getStringExtra("east_name"));
        row.findViewById(R.id.tv_dfh_subscribe).performClick();
        // Subscribing is confirmed on the server side: the store must hold an entry for accid
        // 100002 and account dfh106.
        Await.until(() -> subscribed(store, "dfh106"));

        // Back on the page, which reloads after the change.
        page.onResume();
        Await.until(() -> texts(list).contains("航天科普"));
        int at = list.getHeaderViewsCount() + 1;
        // Scans forward from the row after the first content row until the account's name is
        // found; the wait above has already seen the name in the list.
        while (!"航天科普".equals(name(list, at))) {
            at++;
        }
        list.performItemClick(null, at, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EastMarkCentreActivity.class.getName(), opened.getComponent().getClassName());
        EastMarkCentreActivity centre = Robolectric.buildActivity(EastMarkCentreActivity.class, opened).setup().get();
        final ListView news = (ListView) centre.findViewById(R.id.lv_east);
        final TextView explain = (TextView) centre.findViewById(R.id.tv_east_explain);
        // Waits for at least three news rows and a non-empty explanation text on the account's
        // page.
        Await.until(() -> texts(news).size() >= 3 && explain.getText().length() > 0);
        // The explanation must show the subscriber count as it stands after the one subscription
        // made above.
        assertEquals("1人订阅", explain.getText().toString());

        centre.findViewById(R.id.ease_subscribe).performClick();
        // Unsubscribing on the account's page must clear the store's entry and also drop the
        // account from the channel page's list.
        Await.until(() -> !subscribed(store, "dfh106") && !texts(list).contains("航天科普"));
        assertFalse(centre.isFinishing());
    }

    @Test
    public void subscribingOnAnAccountsPageWhenSignedOutAsksForTheLogin() throws Exception {
        // Saves an account with no logins and the flag false, so subscribing finds nobody signed
        // in.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        StandInServers.start();
        Intent intent = new Intent(context, EastMarkCentreActivity.class).putExtra("east_id", "dfh101")
                .putExtra("east_name", "科技前沿");
        EastMarkCentreActivity centre = Robolectric.buildActivity(EastMarkCentreActivity.class, intent).setup().get();
        centre.findViewById(R.id.ease_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * True only when one entry matches both accid 100002 and the given account id.
     */
    private static boolean subscribed(Store store, String id) {
        for (JsonElement e : store.array("subscriptions")) {
            if ("100002".equals(e.getAsJsonObject().get("accid").getAsString())
                    && id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView name = (TextView) row.findViewById(R.id.tv_dfh_account_name);
        // Rows without that view, such as headings, give null, so the scan above passes over them.
        return name == null ? null : name.getText().toString();
    }

    /** The texts of the rows' first text view. */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        // Header and footer positions are excluded, so only content rows are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            collect(row, out);
        }
        return out;
    }

    /**
     * Unlike AppStartTest's walk, this one does not check visibility, so hidden texts are
     * collected too. A TextView with empty text adds nothing.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
