package com.cyralin.eastfirst.business.newsdetail.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.ReportScheduler;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.database.NewsDbHelper;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.ConfigSyncHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.presentation.contactsync.ConfigCallback;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.server.Store;

/**
 * A signed-in reader opens a news row's article as NewsNavigator opens it: the page hosts the
 * title bar, the like bar, the copyright line and the related news of the stand-in, and the read
 * reports reach it (and a page that fails to load, the error report);
 * the title bar's save keeps it in the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reset before the test, so each class's instance is created anew while this test runs.
        Singletons.reset(LoginHelper.class, ReportScheduler.class, ChannelTable.class, NewsDbHelper.class);
    }

    @After
    public void tearDown() throws Exception {
        // Cancelled before the reset, so the call reaches the instance the screen used.
        ReportScheduler.getInstance().cancel();
        Singletons.reset(LoginHelper.class, ReportScheduler.class, ChannelTable.class, NewsDbHelper.class);
    }

    @Test
    public void articleShowsItsPartsAndRelatedNewsAndSendsTheReadReports() throws Exception {
        Store store = StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        // The start's config sync keeps the servers' copyright line for the detail pages.
        new ConfigSyncHelper(new ConfigCallback() {
            // Left empty: the test watches the cache, not this callback.
            @Override
            public void onSoConfigChanged() {
            }
        }).syncRemoteConfig();
        for (int i = 0; i < 500 && CacheUtils.readObject(context, "copyright_slogan") == null; i++) {
            Thread.sleep(10);
        }

        TopNewsInfo news = new TopNewsInfo();
        news.setRowkey("to0002");
        news.setType("toutiao");
        news.setTopic("多地迎来今冬首场降雪");
        news.setUrl("https://mini.news.example/mobile/to0002.html");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNewsDetailDefaultFlag(feed, news, "2", "toutiao", "toutiao");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // NewsNavigator may start either screen; the test builds whichever class the intent names,
        // and both fit the NewsDetailHardwareActivity type.
        Class<? extends NewsDetailHardwareActivity> screen = intent.getComponent().getClassName()
                .endsWith("NotHardwareActivity") ? NewsDetailNotHardwareActivity.class : NewsDetailHardwareActivity.class;
        NewsDetailHardwareActivity detail = Robolectric.buildActivity(screen, intent).setup().get();

        LinearLayout related = (LinearLayout) detail.findViewById(R.id.ll_related_news);
        // Keeps waiting while any one of the three is missing: related rows, the read_news log
        // entry, or a reading report.
        for (int i = 0; i < 500 && (related.getChildCount() == 0 || readLog(store) == null
                || store.array("reading_reports").size() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(detail.findViewById(R.id.title_bar));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.like_setp_root).getVisibility());
        assertEquals("本文内容由合作方提供，转载请注明出处",
                ((TextView) detail.findViewById(R.id.tv_copyright_slogan)).getText().toString());
        // The stand-in's three newest other news of the channel.
        assertEquals(3, related.getChildCount());
        // The first row is the newest of the three.
        assertEquals("城市夜间公交线路今起调整",
                ((TextView) related.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(readLog(store));
        JsonObject reading = store.array("reading_reports").get(0).getAsJsonObject();
        // The reading report is labelled with the article's rowkey.
        assertEquals("to0002", reading.get("label").getAsString());

        // A page that fails to load is reported as error 3.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.nativeWebcontent)).getChildAt(0);
        // Error code -2 on the article's own URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", news.getUrl());
        // Only sleeps, like the config wait; the error report is then checked as the first
        // app_errors entry.
        for (int i = 0; i < 500 && store.array("app_errors").size() == 0; i++) {
            Thread.sleep(10);
        }
        JsonObject error = store.array("app_errors").get(0).getAsJsonObject();
        assertEquals("3", error.get("errid").getAsString());
        // The message is compared exactly, including the two spaces.
        assertEquals("WebView  onReceivedError", error.get("errormsg").getAsString());

        // The title bar's save keeps the news in the user's favourites.
        detail.findViewById(R.id.layout_save).performClick();
        // Favourites are queried for accid 100001, the reader signed in above.
        for (int i = 0; i < 500 && ChannelTable.getInstance(context).queryFavorites("100001").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("https://mini.news.example/mobile/to0002.html",
                ChannelTable.getInstance(context).queryFavorites("100001").get(0).getTopNewsInfo().getUrl());

        // Tapping a related row starts another detail screen with that news as its TopNewsInfo
        // extra; the first row carries to0001.
        related.getChildAt(0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://mini.news.example/mobile/to0001.html",
                ((TopNewsInfo) next.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getUrl());
    }

    /**
     * Returns the first task_log entry for read_news by 100001 on to0002, or null. Each entry must
     * have a "task" key, or getAsString is called on null; accid and newsid are read only once the
     * task matches.
     */
    private static JsonObject readLog(Store store) {
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if ("read_news".equals(l.get("task").getAsString()) && "100001".equals(l.get("accid").getAsString())
                    && "to0002".equals(l.get("newsid").getAsString())) {
                return l;
            }
        }
        return null;
    }
}
