package com.cyralin.eastfirst.business.hotnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyAppChecker;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's hot news (NewsRankFragment): the stand-in's hot news, page after page until
 * an empty one ends the list; a row's share goes to WeChat, a row opens its news.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNewsPageTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset(LoginHelper.class);
        // Static state, so it is cleared before the test as well as after it.
        ThirdPartyAppChecker.wxApi = null;
    }

    /** The WeChat handle keeps the context of this test's app, where WeChat was installed. */
    @After
    public void tearDown() {
        ThirdPartyAppChecker.wxApi = null;
    }

    @Test
    public void hotListPagesSharesAndOpensARow() throws Exception {
        StandInServers.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tab_hot).performClick();
        ListView list = (ListView) main.findViewById(R.id.main_page_hot).findViewById(R.id.listview_news);
        // Polls at most 500 times at 10 ms until the list has an adapter and is visible.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter rows = list.getAdapter();
        // Adapter positions before first belong to ListView headers.
        int first = list.getHeaderViewsCount();
        // The stand-in's ten hot news and the footer; binding the footer asks for page 2, which
        // is empty and ends the list.
        assertEquals(11, rows.getCount() - first - list.getFooterViewsCount());
        // The adapter's last own row: with h headers and f ListView footers the count is h + 11 +
        // f, so footerAt is h + 10.
        int footerAt = rows.getCount() - list.getFooterViewsCount() - 1;
        TextView footer = (TextView) rows.getView(footerAt, null, list);
        // The footer's text only changes when it is bound again, so each round rebinds it, passing
        // the old view in as convertView, until the text reads hot_news_no_more.
        for (int i = 0; i < 500 && !main.getString(R.string.hot_news_no_more).contentEquals(footer.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            footer = (TextView) rows.getView(footerAt, footer, list);
        }
        assertEquals(main.getString(R.string.hot_news_no_more), footer.getText().toString());
        // The empty page 2 added no rows.
        assertEquals(11, rows.getCount() - first - list.getFooterViewsCount());

        // A view for the first news row, used for both the click and the share.
        View row = rows.getView(first, null, list);
        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(((TopNewsInfo) rows.getItem(first)).getUrl(),
                ((TopNewsInfo) opened.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getUrl());

        // With WeChat installed, a row's share is handed to it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
        row.findViewById(R.id.iv_share).performClick();
        Intent shared = null;
        // Watches the application's started activities, dropping any intent for another package,
        // until one for com.tencent.mm appears or about 5 seconds pass.
        for (int i = 0; i < 500 && shared == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            shared = next != null && "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : null;
        }
        assertEquals("com.tencent.mm", shared.getComponent().getPackageName());
    }
}
