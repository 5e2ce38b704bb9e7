/*
 * Signs in account 100003 and opens the main screen's rank tab. The test walks through three
 * boards, each time waiting until tv_rank_self shows the expected own score. It switches boards
 * with the children of ll_rank_kinds, and switches the third board's period from the cycle popup.
 * Singletons for login, rank storage and the news database are reset before and after each test,
 * so the signed-in state and stored ranks do not leak between tests.
 */
package com.cyralin.eastfirst.business.sensastion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.database.UserRankStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A signed-in user opens the main screen's leaderboard (UserRankFragment): each board shows the
 * stand-in's figures of that board, with the user's own score.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets these singletons before the test so the login and rank data start empty.
        Singletons.reset(LoginHelper.class, UserRankStore.class, NewsDbHelper.class);
    }

    @After
    public void tearDown() throws Exception {
        // Resets them again after the test so later tests do not see this user signed in.
        Singletons.reset(LoginHelper.class, UserRankStore.class, NewsDbHelper.class);
    }

    @Test
    public void eachBoardShowsItsFiguresAndTheUsersOwnScore() throws Exception {
        StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100003");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Runs the work MainActivity posted during setup before the rank tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tab_rank).performClick();
        ListView rows = (ListView) main.findViewById(R.id.lv_rank_users);
        TextView self = (TextView) main.findViewById(R.id.tv_rank_self);
        // Yesterday's share board: two users shared once each; the user is one of them.
        await(self, "我的成绩：1");
        assertEquals(2, rows.getAdapter().getCount());

        LinearLayout kinds = (LinearLayout) main.findViewById(R.id.ll_rank_kinds);
        // Child 1 is the second board. The user scores 3 there and is second, behind a user with
        // 6.
        kinds.getChildAt(1).performClick();
        await(self, "我的成绩：3");
        // Each row reads "rank. name  score", with two spaces before the score.
        assertEquals("1. 晨读者  6", rows.getAdapter().getItem(0));
        assertEquals("2. 夜猫子  3", rows.getAdapter().getItem(1));

        // This week's income: the user's 3 reads of yesterday (10 each); the older ones count
        // only in the all-time board.
        kinds.getChildAt(2).performClick();
        // The cycle button opens a popup. Its child 1 picks this week, so only yesterday's 3 reads
        // count: 3 × 10 = 30.
        main.findViewById(R.id.tv_rank_cycle).performClick();
        PopupWindow cycles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) cycles.getContentView()).getChildAt(1).performClick();
        await(self, "我的成绩：30");
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then draining the main looper (about 5 s). The
     * final assertEquals then reports the actual text if it never matched.
     */
    private static void await(TextView self, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.contentEquals(self.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, self.getText().toString());
    }
}
