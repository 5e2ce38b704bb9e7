package com.cyralin.eastfirst.business.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.view.activity.RewardActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import stubs.server.Store;

/**
 * Rewarding an East mark article's author from the article's page: the reward feed lists the earlier (paid) reward, and a new
 * reward by Alipay goes to the pay page and, unpaid, ends with the app saying so.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        // Saves a signed-out account after each test so the login does not carry into later tests.
        // Idling the main looper then runs whatever that save posted.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEarlierRewardsAndEndsUnpaid() throws Exception {
        Store store = StandInServers.start();
        // Signs in account 100011 by saving an AccountInfo that holds its LoginInfo, with the flag
        // set to true.
        LoginInfo login = new LoginInfo();
        login.setAccid("100011");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
        TopNewsInfo news = new TopNewsInfo();
        news.setTopic("新一代芯片发布");
        news.setUrl("https://mini.news.example/mobile/dfh101-1.html");
        news.setDfh_uid("dfh101");
        Intent article = new Intent(context, EastMarkDetailActivity.class).putExtra(NewsNavigator.TOP_NEWS_INFO_KEY, news);
        EastMarkDetailActivity detail = Robolectric.buildActivity(EastMarkDetailActivity.class, article).setup().get();
        detail.findViewById(R.id.tv_reward_entry).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        RewardActivity page = controller.get();
        ListView feed = page.findViewById(R.id.lv_reward_dynamic);
        // The feed loads over the network, so the test polls until it has at least one row.
        waitFor(() -> feed.getAdapter().getCount() > 0);
        assertEquals("新一代芯片发布", ((RewardDynamicInfo) feed.getAdapter().getItem(0)).getTitle());

        // Counts the store's reward orders before the tap, so the test can check that exactly one
        // order is added.
        int orders = store.array("rewards").size();
        page.findViewById(R.id.tv_reward).performClick();
        // The pay page may be started among other screens, so every started intent is scanned
        // until RechargeActivity is seen.
        waitFor(() -> startedRecharge(page));
        assertTrue(recharge);
        assertEquals(orders + 1, store.array("rewards").size());

        // Pausing and resuming the page stands for coming back from the pay page without paying.
        // The page then fills in tv_reward_state.
        controller.pause().resume();
        TextView state = page.findViewById(R.id.tv_reward_state);
        waitFor(() -> state.getText().length() > 0);
        assertEquals("支付未完成，打赏未成功", state.getText().toString());
    }

    /**
     * Stays true once set, because getNextStartedActivity removes each intent it returns. A later
     * poll would otherwise miss a pay page that an earlier poll had already taken.
     */
    private boolean recharge;

    /** Whether the pay page was among the screens started so far. */
    private boolean startedRecharge(RewardActivity page) {
        // Drains every intent started so far and sets the flag if any of them targets
        // RechargeActivity.
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            recharge |= RechargeActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return recharge;
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and then draining the main looper each time (about 5
     * s). It returns quietly on timeout, so the assert after each call is what reports a failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
