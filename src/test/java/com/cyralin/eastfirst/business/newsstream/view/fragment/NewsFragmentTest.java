/*
 * Runs NewsFragment inside a Robolectric FragmentActivity, and PicFragment and VideoFragment as
 * well for the recreation case. The tests cover news read from CacheUtils, news loaded from the
 * server that StandInServers.start() runs, paging with onLoadMore, opening a tapped row and
 * recording that tap in the Store returned by start(), the empty-channel state, and reloading
 * after the activity is rebuilt. Fragments are added with commitNow so their views exist at once.
 * Loading finishes on the main looper, so tests poll with short sleeps while idling it.
 * showChannel bundles the add-and-wait steps.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void channelPageShowsItsCachedNewsFirst() throws Exception {
        // setup() takes the activity through to resumed, so fragments can be committed to it
        // straight away.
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
        // The entry is saved under "news_stream" with the name "推荐-" plus SOURCE_TAG. The channel
        // below is also named "推荐", which is how the fragment's lookup reaches this entry.
        CacheUtils.saveObject(activity, "news_stream", "推荐-" + NewsFragment.SOURCE_TAG, entity);

        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("推荐");
        NewsFragment fragment = new NewsFragment(activity, channel);
        // commitNow builds the fragment's view synchronously, so getView() is not null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_news_stream);
        // Polls until the cached items are loaded, up to 100 passes of 10 ms each.
        for (int i = 0; i < 100 && fragment.getLoadedNewsEntityList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, fragment.getLoadedNewsEntityList().size());
        // The first news row comes after the list's header views, so the adapter position is
        // offset by getHeaderViewsCount().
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

        // Polls up to 500 passes of 10 ms each, about five seconds, until the first page arrives.
        for (int i = 0; i < 500 && fragment.getLoadedNewsEntityList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The stand-in serves the channel's 15 items in pages of 10, the stream's page.
        List<NewsEntity> shown = fragment.getLoadedNewsEntityList();
        assertEquals(10, shown.size());
        // Each item carries the type of the channel it was loaded for.
        assertEquals("toutiao", shown.get(0).getType());
        TextView tip = (TextView) fragment.getView().findViewById(R.id.tv_news_stream_tip);
        // The update tip counts the 10 items on the first page.
        assertEquals(activity.getString(R.string.app_name)
                + String.format(activity.getString(R.string.ss_pattern_update), "10"), tip.getText().toString());

        // shown is the same list object the fragment keeps filling, so the loop below sees it grow
        // without looking it up again.
        fragment.onLoadMore();
        for (int i = 0; i < 500 && shown.size() == 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(15, shown.size());
        // Indexes continue across pages and start at 1, so the 15th item carries 15.
        assertEquals(15, shown.get(14).getIndex());
    }

    @Test
    public void tappedRowOpensItsArticleAndIsReportedWithItsOwnFields() throws Exception {
        Store store = StandInServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = showChannel(activity, "toutiao", "头条");
        XListView list = (XListView) fragment.getView().findViewById(R.id.lv_news_stream);
        NewsEntity tapped = fragment.getLoadedNewsEntityList().get(1);
        // The count is taken before the tap, so the new record is the one found at this position
        // afterwards.
        int clicks = store.array("news_clicks").size();

        // Header count plus 1 is the adapter position of the second news row, which is the item
        // read as tapped above.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);

        // Robolectric's shadow keeps the Intent the tap started, and the target class name must
        // contain "NewsDetail".
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().contains("NewsDetail"));
        // The article travels as a serializable TopNewsInfo under TOP_NEWS_INFO_KEY.
        TopNewsInfo news = (TopNewsInfo) opened.getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        assertEquals(tapped.getUrl(), news.getUrl());
        // This wait only sleeps: the click report reaches the store without the main looper being
        // idled.
        for (int i = 0; i < 500 && store.array("news_clicks").size() == clicks; i++) {
            Thread.sleep(10);
        }
        JsonObject click = store.array("news_clicks").get(clicks).getAsJsonObject();
        assertEquals(tapped.getUrl(), click.get("url").getAsString());
        // A plain news row is reported with isadv "0" and adv_id as the text "null". getAsString
        // would throw on a JSON null, so this is a real string.
        assertEquals("0", click.get("isadv").getAsString());
        assertEquals("null", click.get("adv_id").getAsString());
        // apptypeid and deviceid must match the app's own AppConfig and DeviceInfo values.
        assertEquals(AppConfig.appTypeId, click.get("apptypeid").getAsString());
        assertEquals(DeviceInfo.getDeviceId(), click.get("deviceid").getAsString());
    }

    @Test
    public void channelWithoutNewsStopsRefreshingAndSaysSo() throws Exception {
        StandInServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleInfo channel = new TitleInfo();
        channel.setType("junshi");
        channel.setName("军事");
        // This channel's refresh brings no news, so the test waits for the empty text view instead
        // of for list items.
        NewsFragment fragment = new NewsFragment(activity, channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView empty = (TextView) fragment.getView().findViewById(R.id.tv_news_stream_empty);
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.ss_have_a_rest), empty.getText().toString());
        // A head height of 0 means the pull-refresh header has collapsed, so the refresh has
        // stopped.
        assertEquals(0, ((XListView) fragment.getView().findViewById(R.id.lv_news_stream)).getHeadVisibleHeight());
    }

    /** Rotation: the system makes the channel pages again with their empty constructors. */
    @Test
    public void channelPagesRecreatedByTheSystemLoadTheirChannelsAgain() throws Exception {
        StandInServers.start();
        // The controller is kept so the same activity can be recreated later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        String[][] channels = {{"toutiao", "头条"}, {"tupian", "图片"}, {"shipin", "视频"}};
        TitleInfo[] infos = new TitleInfo[3];
        for (int i = 0; i < 3; i++) {
            infos[i] = new TitleInfo();
            infos[i].setType(channels[i][0]);
            infos[i].setName(channels[i][1]);
        }
        FragmentActivity activity = controller.get();
        // All three pages go into one container in a single commitNow, so the fragment manager
        // lists them in this order.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment(activity, infos[0]))
                .add(android.R.id.content, new PicFragment(activity, infos[1]))
                .add(android.R.id.content, new VideoFragment(activity, infos[2], 1)).commitNow();

        // recreate() destroys and rebuilds the activity, and the restored fragments come back in
        // the order they were added, which is why pages 0 and 2 can be cast as below.
        List<Fragment> pages = controller.recreate().get().getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        for (Fragment page : pages) {
            ListView list = (ListView) page.getView().findViewById(R.id.lv_news_stream);
            // Waits until the adapter holds more rows than its headers and footers combined, that
            // is, at least one loaded item.
            Await.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        }
        assertEquals("toutiao", ((NewsFragment) pages.get(0)).getLoadedNewsEntityList().get(0).getType());
        assertEquals("shipin", ((VideoFragment) pages.get(2)).getDisplayedNews().get(0).getType());
    }

    /**
     * Builds the channel, adds a NewsFragment for it and polls for about five seconds for its
     * first load. If nothing arrives in time, it returns the fragment with an empty list.
     */
    private static NewsFragment showChannel(FragmentActivity activity, String type, String name) throws Exception {
        TitleInfo channel = new TitleInfo();
        channel.setType(type);
        channel.setName(name);
        NewsFragment fragment = new NewsFragment(activity, channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 500 && fragment.getLoadedNewsEntityList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }
}
