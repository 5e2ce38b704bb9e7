package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.contract.impl.VideoEventReporter;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.listener.VideoPlayCallback;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.video.view.widget.VideoView;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The video detail as NewsNavigator opens it: the player and its play policy by network type, the
 * play log, the related videos and the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Before
    public void reset() throws Exception {
        Singletons.reset(VideoPlayManager.class, VideoEventReporter.class, AdManager.class);
        VideoPlayManager.lastPlayTime = 0;
    }

    @Test
    public void detailPlaysOnTapLogsThePlayListsRelatedVideosAndPostsAComment() throws Exception {
        Store store = StandInServers.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopNewsInfo info = new TopNewsInfo();
        info.setTopic("城市马拉松今晨开跑 三万名跑者参赛");
        info.setType("shipin");
        info.setUrl("https://mini.news.example/video/vi0001.html");
        info.setVideo_link("http://videobaseurl.example/media/vi0001.mp4");
        NewsNavigator.openVideoDetail(from, info, false, "1", "shipin", "shipin", false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        LinearLayout related = (LinearLayout) detail.findViewById(R.id.video_detail_related);
        LinearLayout comments = (LinearLayout) detail.findViewById(R.id.video_detail_comments);
        for (int i = 0; i < 200 && (related.getChildCount() == 0 || comments.getChildCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The three newest other videos of the channel, and the video's comment from the store.
        List<String> topics = VideoPageTest.videoTopics(store);
        assertEquals(topics.subList(1, 4), rowTitles(related));
        assertEquals("拍得真好", rowTitles(comments).get(0));

        // On a mobile network the player waits for a tap; the play then goes to the play log.
        int logged = store.array("video_play_log").size();
        ViewGroup player = (ViewGroup) detail.findViewById(R.id.video_detail_player);
        assertTrue(player.getChildAt(0) instanceof VideoView);
        player.getChildAt(0).performClick();
        for (int i = 0; i < 200 && store.array("video_play_log").size() == logged; i++) {
            Thread.sleep(25);
        }
        JsonObject play = store.array("video_play_log").get(logged).getAsJsonObject();
        assertEquals("play", play.get("action").getAsString());
        assertEquals("shipin", play.get("newstype").getAsString());
        assertEquals(info.getUrl(), play.get("url").getAsString());
        assertEquals("detailpg", play.get("play_pos").getAsString());
        assertTrue(VideoPlayManager.getInstance(detail).isPlaying());

        // A comment posted lists first and is kept for the video.
        ((EditText) detail.findViewById(R.id.video_detail_comment_input)).setText("期待明年再跑");
        detail.findViewById(R.id.video_detail_comment_send).performClick();
        for (int i = 0; i < 200 && !rowTitles(comments).contains("期待明年再跑"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Arrays.asList("期待明年再跑", "拍得真好"), rowTitles(comments));
        boolean kept = false;
        for (JsonElement e : store.array("video_comments")) {
            kept |= "vi0001".equals(e.getAsJsonObject().get("newsid").getAsString())
                    && "期待明年再跑".equals(e.getAsJsonObject().get("content").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void playPolicyStartsAtOnceOnWifiAndNotWithoutNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance(activity);
        List<String> calls = new ArrayList<>();
        VideoPlayCallback callback = new VideoPlayCallback() {
            @Override
            public void onNetworkUnavailable() {
                calls.add("none");
            }

            @Override
            public void onStartPlay() {
                calls.add("start");
            }
        };
        NewsEntity video = new NewsEntity();
        video.setVideo_link("http://videobaseurl.example/media/vi0002.mp4");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager.play(VideoPlayManager.ORIGIN_LIST, video, manager.getPlayerView(), callback);
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.play(VideoPlayManager.ORIGIN_LIST, video, manager.getPlayerView(), callback);
        assertEquals(java.util.Arrays.asList("start", "none"), calls);
        assertFalse(manager.isPlaying());
    }

    private static List<String> rowTitles(LinearLayout rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_news_stream_title)).getText().toString());
        }
        return titles;
    }
}
