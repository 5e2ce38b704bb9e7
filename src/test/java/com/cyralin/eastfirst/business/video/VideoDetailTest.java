package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.video.contract.impl.VideoDownloadUrlCache;
import com.cyralin.eastfirst.business.video.contract.impl.VideoEventReporter;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Store;

/**
 * The video detail as a tap on a row of the video channel opens it: the video the player is given
 * by network type, the play log, the related videos with the detail's ad, and the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Before
    public void freshInstall() throws Exception {
        Singletons.reset(LoginHelper.class, AdManager.class, VideoPlayManager.class, VideoEventReporter.class,
                VideoDownloadUrlCache.class);
        VideoPlayManager.lastPlayTime = 0;
    }

    @After
    public void backToFirstChannel() throws Exception {
        PageHolder.page = 0;
        Singletons.reset(MessageNotifier.class);
    }

    @Test
    public void detailPlaysItsOwnVideoOnWifiAndOnMobileAndLogsThePlay() throws Exception {
        Store store = StandInServers.start();
        MainActivity main = VideoPageTest.launch();
        XListView list = VideoPageTest.videoChannel(main);
        List<String> topics = VideoPageTest.videoTopics(store);

        // On Wi-Fi the tapped video plays at once.
        network(ConnectivityManager.TYPE_WIFI);
        int logged = store.array("video_play_log").size();
        VideoDetailActivity first = VideoPageTest.openDetail(main, VideoPageTest.tapRow(list, topics.get(0))).get();
        assertPlays(first, "vi0001", store, logged);
        // Its media prepared (as on a device), it plays.
        shadowOf(player(first)).getOnPreparedListener().onPrepared(null);

        // On a mobile network a related video opened next stops it and waits for a tap, then plays.
        network(ConnectivityManager.TYPE_MOBILE);
        logged = store.array("video_play_log").size();
        VideoDetailActivity second = VideoPageTest.openDetail(first, tapRelated(first, topics.get(1))).get();
        assertFalse(player(second).isPlaying());
        ((ViewGroup) second.findViewById(R.id.video_detail_player)).getChildAt(0).performClick();
        assertPlays(second, "vi0002", store, logged);

        // Within 40 minutes of that play, the next related video plays at once, and only it is logged.
        logged = store.array("video_play_log").size();
        VideoDetailActivity third = VideoPageTest.openDetail(second, tapRelated(second, topics.get(2))).get();
        assertPlays(third, "vi0003", store, logged);
    }

    @Test
    public void detailListsRelatedVideosWithItsAdAndPostsAComment() throws Exception {
        Store store = StandInServers.start();
        MainActivity main = VideoPageTest.launch();
        List<String> topics = VideoPageTest.videoTopics(store);
        VideoDetailActivity detail = VideoPageTest.openDetail(main,
                VideoPageTest.tapRow(VideoPageTest.videoChannel(main), topics.get(0))).get();
        // The three newest other videos of the channel, the detail's ad second, on the first opening.
        assertEquals(Arrays.asList(topics.get(1), "视频页广告", topics.get(2), topics.get(3)),
                rowTitles(relatedOf(detail, 4)));
        // The video's comment from the store.
        LinearLayout comments = (LinearLayout) detail.findViewById(R.id.video_detail_comments);
        Await.until(() -> comments.getChildCount() > 0);
        assertEquals("拍得真好", rowTitles(comments).get(0));

        // A comment posted lists first and is kept for the video.
        ((EditText) detail.findViewById(R.id.video_detail_comment_input)).setText("期待明年再跑");
        detail.findViewById(R.id.video_detail_comment_send).performClick();
        Await.until(() -> rowTitles(comments).contains("期待明年再跑"));
        assertEquals(Arrays.asList("期待明年再跑", "拍得真好"), rowTitles(comments));
        boolean kept = false;
        for (JsonElement e : store.array("video_comments")) {
            kept |= "vi0001".equals(e.getAsJsonObject().get("newsid").getAsString())
                    && "期待明年再跑".equals(e.getAsJsonObject().get("content").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void goingBackFromARelatedVideoGivesThePlayerTheDetailsVideoAgain() throws Exception {
        Store store = StandInServers.start();
        List<String> topics = VideoPageTest.videoTopics(store);
        int logged = store.array("video_play_log").size();
        // On a mobile network a row's detail, then a related video's, wait for a tap.
        ActivityController<VideoDetailActivity> first = fromRow(ConnectivityManager.TYPE_MOBILE, topics.get(0));
        ActivityController<VideoDetailActivity> second = VideoPageTest.openDetail(first.get(),
                tapRelated(first.get(), topics.get(1)));
        first.pause().stop();

        // On Wi-Fi, back (in Android's order: the first page shows again, then the second closes).
        network(ConnectivityManager.TYPE_WIFI);
        second.get().onBackPressed();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        assertPlays(first.get(), "vi0001", store, logged);
    }

    @Test
    public void rowWithoutAVideoLinkOpensItsDetailAndPlaysNothing() throws Exception {
        Store store = StandInServers.start();
        List<String> topics = VideoPageTest.videoTopics(store);
        int logged = store.array("video_play_log").size();
        // The stand-in's video without a link.
        VideoDetailActivity detail = fromRow(ConnectivityManager.TYPE_WIFI, "街角书店的最后一天").get();
        assertEquals("街角书店的最后一天", ((TextView) detail.findViewById(R.id.video_detail_title)).getText().toString());
        assertEquals(Arrays.asList(topics.get(0), "视频页广告", topics.get(1), topics.get(2)),
                rowTitles(relatedOf(detail, 4)));
        // A tap on the player plays nothing either.
        ((ViewGroup) detail.findViewById(R.id.video_detail_player)).getChildAt(0).performClick();
        assertEquals(null, played(detail));
        assertEquals(logged, store.array("video_play_log").size());
    }

    /** The detail that a tap on the video channel's row with this topic opens, from the launcher, on this network. */
    private static ActivityController<VideoDetailActivity> fromRow(int network, String topic) throws Exception {
        MainActivity main = VideoPageTest.launch();
        network(network);
        return VideoPageTest.openDetail(main, VideoPageTest.tapRow(VideoPageTest.videoChannel(main), topic));
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The video that the detail's player was given to play. */
    private static String played(VideoDetailActivity detail) {
        return shadowOf(player(detail)).getVideoURIString();
    }

    /** The platform player inside the detail's player. */
    private static android.widget.VideoView player(VideoDetailActivity detail) {
        ViewGroup player = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.video_detail_player)).getChildAt(0);
        return (android.widget.VideoView) player.getChildAt(0);
    }

    /** The detail's player was given the video id, and the stand-in's play log got its one play after logged. */
    private static void assertPlays(VideoDetailActivity detail, String id, Store store, int logged) throws Exception {
        assertEquals("http://videobaseurl.example/media/" + id + ".mp4", played(detail));
        assertEquals(Arrays.asList("play detailpg https://mini.news.example/video/" + id + ".html"),
                loggedPlays(store, logged));
    }

    /** The plays (action, place, news URL) that the stand-in's play log got after its first from entries. */
    private static List<String> loggedPlays(Store store, int from) throws Exception {
        Await.until(() -> store.array("video_play_log").size() > from);
        List<String> plays = new ArrayList<>();
        for (int i = from; i < store.array("video_play_log").size(); i++) {
            JsonObject play = store.array("video_play_log").get(i).getAsJsonObject();
            plays.add(play.get("action").getAsString() + " " + play.get("play_pos").getAsString() + " "
                    + play.get("url").getAsString());
        }
        return plays;
    }

    /** Taps the detail's related video with this title (once the related videos and the ad are listed). */
    private static Runnable tapRelated(VideoDetailActivity detail, String title) throws Exception {
        LinearLayout related = relatedOf(detail, 4);
        return related.getChildAt(rowTitles(related).indexOf(title))::performClick;
    }

    /** The detail's related videos, once count of them are listed. */
    private static LinearLayout relatedOf(VideoDetailActivity detail, int count) throws Exception {
        LinearLayout related = (LinearLayout) detail.findViewById(R.id.video_detail_related);
        Await.until(() -> related.getChildCount() >= count);
        return related;
    }

    private static List<String> rowTitles(LinearLayout rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_news_stream_title)).getText().toString());
        }
        return titles;
    }
}
