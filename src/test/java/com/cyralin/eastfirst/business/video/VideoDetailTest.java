package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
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
        VideoDetailActivity first = VideoPageTest.openDetail(main, VideoPageTest.tapRow(list, topics.get(0)));
        assertEquals("http://videobaseurl.example/media/vi0001.mp4", played(first));
        assertEquals(Arrays.asList("play detailpg https://mini.news.example/video/vi0001.html"),
                loggedPlays(store, logged));

        // On a mobile network a related video opened next waits for a tap, then plays.
        network(ConnectivityManager.TYPE_MOBILE);
        logged = store.array("video_play_log").size();
        VideoDetailActivity second = VideoPageTest.openDetail(first, tapRelated(first, topics.get(1)));
        ((ViewGroup) second.findViewById(R.id.video_detail_player)).getChildAt(0).performClick();
        assertEquals("http://videobaseurl.example/media/vi0002.mp4", played(second));
        assertEquals(Arrays.asList("play detailpg https://mini.news.example/video/vi0002.html"),
                loggedPlays(store, logged));

        // Within 40 minutes of that play, the next related video plays at once, and only it is logged.
        logged = store.array("video_play_log").size();
        VideoDetailActivity third = VideoPageTest.openDetail(second, tapRelated(second, topics.get(2)));
        assertEquals("http://videobaseurl.example/media/vi0003.mp4", played(third));
        assertEquals(Arrays.asList("play detailpg https://mini.news.example/video/vi0003.html"),
                loggedPlays(store, logged));
    }

    @Test
    public void detailListsRelatedVideosWithItsAdAndPostsAComment() throws Exception {
        Store store = StandInServers.start();
        MainActivity main = VideoPageTest.launch();
        List<String> topics = VideoPageTest.videoTopics(store);
        VideoDetailActivity detail = VideoPageTest.openDetail(main,
                VideoPageTest.tapRow(VideoPageTest.videoChannel(main), topics.get(0)));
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

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The video that the detail's player was given to play. */
    private static String played(VideoDetailActivity detail) {
        ViewGroup player = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.video_detail_player)).getChildAt(0);
        return shadowOf((android.widget.VideoView) player.getChildAt(0)).getVideoURIString();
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
