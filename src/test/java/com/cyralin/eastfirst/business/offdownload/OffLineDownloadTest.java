package com.cyralin.eastfirst.business.offdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.Await;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.offdownload.core.OffLineDownloadManager;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.view.OffLineDownloadActivity;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.service.OffLineDownLoadService;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Store;

/**
 * Offline download from the user page: two channels are picked, the service the screen starts
 * saves each channel's articles, and the screen follows the progress to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class OffLineDownloadTest {

    @Before
    public void fresh() throws Exception {
        // Runs before each test, so the manager that the listener below is added to has been reset
        // first.
        Singletons.reset(OffLineDownloadManager.class);
    }

    @Test
    public void twoChannelsAreSavedWithTheirProgress() throws Exception {
        Store store = StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The selection loop below needs at least two channels, and the main screen loads them
        // asynchronously, so the test waits for them here.
        Await.until(() -> ChannelManager.getInstance().getChannels() != null
                && ChannelManager.getInstance().getChannels().size() >= 2);
        main.findViewById(R.id.main_tab_user).performClick();
        main.findViewById(R.id.tv_user_page_offline).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        OffLineDownloadActivity screen = Robolectric.buildActivity(OffLineDownloadActivity.class, opened).setup().get();
        final List<String> progress = Collections.synchronizedList(new ArrayList<String>());
        // Each finished article adds "percent progress", for example "1/2 3/5". The list is
        // synchronized because the callbacks can come from the download's own thread.
        OffLineDownloadManager.getInstance().addListener(new OffLineDownloadManager.Listener() {
            public void singelNewsFinished(OffLineDownLoadInfo info) {
                progress.add(info.getPercent() + " " + info.getProgress());
            }

            public void singelChannelFinished(OffLineDownLoadInfo info) {
            }

            public void allChannelFinished(OffLineDownLoadInfo info) {
            }
        });

        // The first two of the user's channels that the servers have news for.
        LinearLayout boxes = (LinearLayout) screen.findViewById(R.id.ll_offline_channels);
        List<TitleInfo> channels = new ArrayList<>();
        // The index i is both the channel's position and the position of its box in
        // ll_offline_channels, so the boxes must be laid out in channel order. Channels with no
        // news in the store are skipped. If fewer than two channels have news, get(i) runs past
        // the end and the test fails.
        for (int i = 0; channels.size() < 2; i++) {
            TitleInfo channel = ChannelManager.getInstance().getChannels().get(i);
            if (!urls(store, channel.getType()).isEmpty()) {
                channels.add(channel);
                ((CheckBox) boxes.getChildAt(i)).setChecked(true);
            }
        }
        screen.findViewById(R.id.tv_offline_start).performClick();
        // Clicking start only records the service intent. The test takes that intent and then
        // creates and starts the service itself.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(OffLineDownLoadService.class, start).create().startCommand(0, 1);
        final TextView status = (TextView) screen.findViewById(R.id.tv_offline_progress);
        // Await.until polls until the status text becomes the completion text.
        Await.until(() -> "离线下载完成".contentEquals(status.getText()));

        // Builds the expected progress lines in channel order, then article order. For example,
        // with 3 urls in the first channel and 2 in the second, the list is "1/2 1/3", "1/2 2/3",
        // "1/2 3/3", "2/2 1/2", "2/2 2/2".
        List<String> expected = new ArrayList<>();
        for (int c = 0; c < 2; c++) {
            List<String> urls = urls(store, channels.get(c).getType());
            for (int i = 1; i <= urls.size(); i++) {
                expected.add((c + 1) + "/2 " + i + "/" + urls.size());
            }
            // Each article must have been saved as a non-empty file under offline/<channel type>,
            // named by DeviceUtils.hash of its url.
            File dir = new File(app.getExternalFilesDir("offline"), channels.get(c).getType());
            for (String url : urls) {
                assertTrue(url, new File(dir, DeviceUtils.hash(url)).length() > 0);
            }
        }
        assertEquals(expected, progress);
    }

    /**
     * Returns the urls of the store's "news" entries whose "type" equals the given type, in store
     * order. The test uses this both to pick channels and to predict the progress.
     */
    private static List<String> urls(Store store, String type) {
        List<String> urls = new ArrayList<>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (type.equals(n.get("type").getAsString())) {
                urls.add(n.get("url").getAsString());
            }
        }
        return urls;
    }
}
