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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.ReportScheduler;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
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
 * title bar, the like bar and the related news of the stand-in, and the read reports reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Singletons.reset(LoginHelper.class, ReportScheduler.class);
    }

    @After
    public void tearDown() throws Exception {
        ReportScheduler.getInstance().cancel();
        Singletons.reset(LoginHelper.class, ReportScheduler.class);
    }

    @Test
    public void articleShowsItsPartsAndRelatedNewsAndSendsTheReadReports() throws Exception {
        Store store = StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);

        TopNewsInfo news = new TopNewsInfo();
        news.setRowkey("to0002");
        news.setType("toutiao");
        news.setTopic("多地迎来今冬首场降雪");
        news.setUrl("https://mini.news.example/mobile/to0002.html");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNewsDetailDefaultFlag(feed, news, "2", "toutiao", "toutiao");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        Class<? extends NewsDetailHardwareActivity> screen = intent.getComponent().getClassName()
                .endsWith("NotHardwareActivity") ? NewsDetailNotHardwareActivity.class : NewsDetailHardwareActivity.class;
        NewsDetailHardwareActivity detail = Robolectric.buildActivity(screen, intent).setup().get();

        LinearLayout related = (LinearLayout) detail.findViewById(R.id.ll_related_news);
        for (int i = 0; i < 500 && (related.getChildCount() == 0 || readLog(store) == null
                || store.array("reading_reports").size() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(detail.findViewById(R.id.title_bar));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.like_setp_root).getVisibility());
        // The stand-in's three newest other news of the channel.
        assertEquals(3, related.getChildCount());
        assertEquals("城市夜间公交线路今起调整",
                ((TextView) related.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(readLog(store));
        JsonObject reading = store.array("reading_reports").get(0).getAsJsonObject();
        assertEquals("to0002", reading.get("label").getAsString());

        related.getChildAt(0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://mini.news.example/mobile/to0001.html",
                ((TopNewsInfo) next.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getUrl());
    }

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
