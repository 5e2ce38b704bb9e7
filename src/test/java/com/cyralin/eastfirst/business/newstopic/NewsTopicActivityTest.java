package com.cyralin.eastfirst.business.newstopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A topic item opens the topic page as NewsNavigator opens it: the stand-in's topic with its news,
 * a video as a video card; a row opens its news, the video its video page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicActivityTest {

    @Test
    public void topicListsItsNewsAndOpensThem() throws Exception {
        StandInServers.start();
        TopNewsInfo topic = new TopNewsInfo();
        topic.setUrl("https://mini.news.example/topic/tp001.html");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The "3", "toutiao", "toutiao" and "-1" arguments are passed as given; the test only
        // needs the intent that this call starts.
        NewsNavigator.openNewsTopic(feed, topic, "3", "toutiao", "toutiao", "-1");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        NewsTopicActivity page = Robolectric.buildActivity(NewsTopicActivity.class, intent).setup().get();

        ListView list = (ListView) page.findViewById(R.id.lv_topic_news);
        // The list loads its news off the main thread, so the loop sleeps 10 ms and then drains
        // the main looper, up to 500 times (about 5 s). It stops as soon as any row appears, and
        // the asserts below report it if none does.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("冬季出行提示", ((TextView) page.findViewById(R.id.tv_topic_title)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the topic's video, so the view the adapter builds for it must contain the video
        // card's iv_video.
        assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_video));

        // A click on row 0 must start a news screen whose TopNewsInfo extra carries that news'
        // url.
        list.performItemClick(null, 0, 0);
        Intent news = shadowOf(page).getNextStartedActivity();
        assertEquals("https://mini.news.example/mobile/to0002.html",
                ((TopNewsInfo) news.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY)).getUrl());
        // A click on row 1, the video row, must start VideoDetailActivity instead of a news
        // screen.
        list.performItemClick(null, 1, 1);
        assertEquals(VideoDetailActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
