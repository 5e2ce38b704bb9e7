/*
 * Drives MainActivity under Robolectric with StandInServers running: it opens the found tab and
 * checks the ranking list after each reload, first the default rank, then the rb_rank_all button,
 * then a channel picked from the popup menu's grid, and finally that tapping a row starts an
 * activity carrying that row's news. Loads finish asynchronously, so awaitRows polls between
 * actions while draining the main looper. setUp resets the login singleton and the static
 * currentType so that state from an earlier test does not carry into this one.
 */
package com.cyralin.eastfirst.business.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsRankView;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's ranking board (HotNewsRankView): its tab shows the stand-in's rank of all
 * channels; the 30-day rank and a channel picked in the menu reload it; a row opens its news.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingBoardPageTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset(LoginHelper.class);
        // currentType is static, so it can keep a value set by an earlier test; TYPE_ALL makes the
        // tab start from the all-channel rank.
        HotNewsRankView.currentType = HotNewsRankView.TYPE_ALL;
    }

    @Test
    public void boardShowsEachRankAndChannelAndOpensARow() throws Exception {
        StandInServers.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.main_tab_found).performClick();
        ListView list = (ListView) main.findViewById(R.id.listview_news);
        awaitRows(list);
        // getCount here includes any header and footer views, so more than one entry means at
        // least one real row arrived.
        assertTrue(list.getAdapter().getCount() > 1);

        main.findViewById(R.id.rb_rank_all).performClick();
        awaitRows(list);
        // The thirty-day rank of all channels: rank_limit (10) rows and the footer, which says
        // that there are no more.
        ListAdapter rows = list.getAdapter();
        int news = rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(11, news);
        // Position count minus footer views minus one is the last entry of the inner adapter,
        // which is its no-more row, not a news row.
        TextView footer = (TextView) rows.getView(rows.getCount() - list.getFooterViewsCount() - 1, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        // The view is fetched a second time after draining the looper, passing the first view back
        // in, so the text read is the one set once pending main-thread work has run.
        footer = (TextView) rows.getView(rows.getCount() - list.getFooterViewsCount() - 1, footer, list);
        assertEquals(main.getString(R.string.hot_news_no_more), footer.getText().toString());

        main.findViewById(R.id.btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) menu.getContentView();
        // Each cell is built through the grid's adapter; its tag is the TitleInfo, and only the
        // cell whose type is "tiyu" gets clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View title = grid.getAdapter().getView(i, null, grid);
            if ("tiyu".equals(((TitleInfo) title.getTag()).getType())) {
                title.performClick();
            }
        }
        // Advances the main looper's clock by 600 ms, so work posted with a delay up to that long
        // runs before polling starts.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        awaitRows(list);
        rows = list.getAdapter();
        TopNewsInfo first = (TopNewsInfo) rows.getItem(list.getHeaderViewsCount());
        assertEquals("tiyu", first.getType());
        // Three channel rows plus the inner no-more entry, counted the same way as the 10 + 1
        // above.
        assertEquals(3 + 1, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        rows.getView(list.getHeaderViewsCount(), null, list).performClick();
        // The row click starts the news screen; Robolectric records the intent instead of
        // launching it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(first.getUrl(),
                ((TopNewsInfo) opened.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getUrl());
    }

    /** Waits until the list is shown again with rows. */
    private static void awaitRows(ListView list) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds; on timeout it returns
        // quietly and the caller's next assertion fails instead.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getVisibility() == ListView.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                return;
            }
        }
    }
}
