package com.cyralin.eastfirst.business.newsstream.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void channelPageShowsItsCachedNewsFirst() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<NewsEntity> cached = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NewsEntity news = new NewsEntity();
            news.setUrl("http://news.example/" + i);
            news.setTopic("标题" + i);
            news.setSource("来源");
            cached.add(news);
        }
        InformationEntity entity = new InformationEntity();
        entity.setData(cached);
        CacheUtils.saveObject(activity, "news_stream", "推荐-" + NewsFragment.SOURCE_TAG, entity);

        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("推荐");
        NewsFragment fragment = new NewsFragment(activity, channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_news_stream);
        for (int i = 0; i < 100 && fragment.getLoadedNewsEntityList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, fragment.getLoadedNewsEntityList().size());
        assertEquals("标题0", ((NewsEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getTopic());
    }

    @Test
    public void channelPageWithoutCacheLoadsTheChannelFromTheServer() throws Exception {
        StandInServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("头条");
        NewsFragment fragment = new NewsFragment(activity, channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 0; i < 500 && fragment.getLoadedNewsEntityList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The stand-in serves the channel's 7 items in pages of 5.
        List<NewsEntity> shown = fragment.getLoadedNewsEntityList();
        assertEquals(5, shown.size());
        assertEquals("toutiao", shown.get(0).getType());
        TextView tip = (TextView) fragment.getView().findViewById(R.id.tv_news_stream_tip);
        assertEquals(activity.getString(R.string.app_name)
                + String.format(activity.getString(R.string.ss_pattern_update), "5"), tip.getText().toString());

        fragment.onLoadMore();
        for (int i = 0; i < 500 && shown.size() == 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, shown.size());
        assertEquals(7, shown.get(6).getIndex());
    }
}
