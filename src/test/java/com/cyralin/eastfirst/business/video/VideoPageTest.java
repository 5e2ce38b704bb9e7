package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.video.contract.impl.VideoDownloadUrlCache;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.oa.eastfirst.activity.WelcomeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/**
 * The video channel from the launcher: its pages from the stand-in, the videos it warms up, the
 * ads it asks for and reports (show and click); the main screen's video page with its columns.
 * Its helpers open a video's detail from a row as the program does.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @Before
    public void freshInstall() throws Exception {
        Singletons.reset(LoginHelper.class, AdManager.class, VideoPlayManager.class, VideoDownloadUrlCache.class);
    }

    /**
     * The next test's main screen opens on the first channel again, and this test's news pages
     * hear no more messages.
     */
    @After
    public void backToFirstChannel() throws Exception {
        PageHolder.page = 0;
        Singletons.reset(MessageNotifier.class);
    }

    @Test
    public void videoChannelListsPagesPrefetchesItsVideosAndReportsItsAd() throws Exception {
        Store store = StandInServers.start();
        MainActivity main = launch();
        List<String> topics = videoTopics(store);
        // The first page is the channel's 20 newest items (one of them the store's DSP ad).
        XListView list = videoChannel(main);
        assertEquals(topics.subList(0, 20), listed(list));
        // Scrolled to the end, the list's footer asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        XListView all = list;
        Await.until(() -> listed(all).size() == topics.size());
        assertEquals(topics, listed(list));

        // The listed videos are warmed up one by one: each is recorded once, in the list's order,
        // after its request reached the stand-in.
        List<String> links = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NewsEntity
                    && ((NewsEntity) list.getAdapter().getItem(i)).getVideo_link() != null) {
                links.add(((NewsEntity) list.getAdapter().getItem(i)).getVideo_link());
            }
        }
        Await.until(() -> prefetched(main).size() >= links.size());
        assertEquals(links, prefetched(main));
        List<String> fetched = new ArrayList<>();
        for (JsonElement e : store.array("video_fetches")) {
            fetched.add(e.getAsJsonObject().get("path").getAsString());
        }
        for (String link : links) {
            assertTrue(link, fetched.contains(URI.create(link).getPath()));
        }

        // The page asked for the video-play slot's ads and reported the show of the ad it lists.
        assertTrue(logged(store, "request", "paramjson", "\"slotid\":\"AVIDEOPLAY\""));
        assertTrue(logged(store, "show", "adv_id", "9001"));
        // A tap on the ad opens its page and reports the click.
        list.performItemClick(null, rowOf(list, "新款耳机限时优惠"), 0);
        assertTrue(logged(store, "click", "adv_id", "9001"));
    }

    @Test
    public void videoTabShowsTheColumnsAndEachColumnsVideos() throws Exception {
        Store store = StandInServers.start();
        MainActivity main = launch();
        main.findViewById(com.hktoutiao.toutiao.R.id.main_tab_video).performClick();
        View page = main.findViewById(com.hktoutiao.toutiao.R.id.video_page_list);
        XListView list = null;
        for (int i = 0; i < 200 && (list == null || listed(list).isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list = videoList(page, "shipin");
        }
        assertEquals(videoTopics(store, "shipin").subList(0, 20), listed(list));
        // The second column's tab shows that column's videos.
        withText(main.findViewById(com.hktoutiao.toutiao.R.id.video_page_tabs), "纪录").performClick();
        list = null;
        for (int i = 0; i < 200 && (list == null || listed(list).isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list = videoList(page, "vjilu");
        }
        assertEquals(videoTopics(store, "vjilu"), listed(list));
    }

    /** The app started from its launcher: its main screen. */
    static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /** The main screen's 视频 channel, tapped: its list once the first page is in. */
    static XListView videoChannel(MainActivity main) throws Exception {
        waitFor(main, "视频");
        withText(main.getWindow().getDecorView(), "视频").performClick();
        XListView[] list = new XListView[1];
        Await.until(() -> (list[0] = videoList(main.getWindow().getDecorView())) != null
                && listed(list[0]).size() >= 20);
        return list[0];
    }

    /** The video detail that a tap on a row of the screen from opens (its controller, to move it through its life). */
    static ActivityController<VideoDetailActivity> openDetail(Activity from, Runnable tap) {
        tap.run();
        Intent opened = shadowOf(from).getNextStartedActivity();
        while (!VideoDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(VideoDetailActivity.class, opened).setup();
    }

    /** The row of the list's video with this topic, tapped. */
    static Runnable tapRow(XListView list, String topic) {
        return () -> list.performItemClick(null, rowOf(list, topic), 0);
    }

    /** The video URLs recorded as prefetched, in the order they were recorded. */
    private static List<String> prefetched(MainActivity main) {
        Object record = CacheUtils.readObject(main, "video_downlaod_url", "video_downlaod_url_key");
        return record == null ? new ArrayList<>() : new ArrayList<>(((Map<String, ?>) record).keySet());
    }

    /** The topics of the video channel's items in the stand-in's store, newest first. */
    static List<String> videoTopics(Store store) {
        return videoTopics(store, "shipin");
    }

    static List<String> videoTopics(Store store, String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.array("news")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        List<String> topics = new ArrayList<>();
        for (JsonObject n : items) {
            topics.add(n.get("topic").getAsString());
        }
        return topics;
    }

    /** Whether the stand-in's ad log gets an entry of the kind whose field holds the text. */
    static boolean logged(Store store, String kind, String field, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (JsonElement e : store.array("ad_log")) {
                JsonObject log = e.getAsJsonObject();
                if (kind.equals(log.get("kind").getAsString()) && log.has(field)
                        && log.get(field).getAsString().contains(text)) {
                    return true;
                }
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    private static int rowOf(XListView list, String topic) {
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof NewsEntity)
                || !topic.equals(((NewsEntity) list.getAdapter().getItem(row)).getTopic())) {
            row++;
        }
        return row;
    }

    private static List<String> listed(XListView list) {
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NewsEntity) {
                topics.add(((NewsEntity) list.getAdapter().getItem(i)).getTopic());
            }
        }
        return topics;
    }

    private static void waitFor(MainActivity main, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !shown(main).contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text + " in " + shown(main), shown(main).contains(text));
    }

    private static List<String> shown(MainActivity main) {
        List<String> out = new ArrayList<>();
        texts(main.getWindow().getDecorView(), out);
        return out;
    }

    private static XListView videoList(View view) {
        return videoList(view, "shipin");
    }

    private static XListView videoList(View view, String type) {
        if (view instanceof XListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 2
                && ((ListView) view).getAdapter().getItem(1) instanceof NewsEntity
                && type.equals(((NewsEntity) ((ListView) view).getAdapter().getItem(1)).getType())) {
            return (XListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XListView found = videoList(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
