/*
 * Robolectric tests of the home channel list kept by ChannelManager and shaped by ChannelMerger.
 * setUp clears the singleton instances by reflection and points AppConfig at the new application.
 * The first test calls requestChannels against the servers StandInServers starts and waits for the
 * listener. It then compares the user list, the full list, the manager's in-memory list and the
 * list stored for default_accid. The second test calls ChannelMerger's static helpers directly on
 * a list built by hand.
 */
package com.cyralin.eastfirst.business.channel.newschannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelDataListener;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.database.ChannelSubscribeDao;
import com.cyralin.eastfirst.common.database.NewsDatabaseHelper;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home channel list: requested from the servers on a first start, stored for the account,
 * merged with the defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelListsTest {

    /**
     * The stores and ChannelManager are process-wide singletons holding the first test's context;
     * each test has a new app and data directory, so they are dropped first.
     */
    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{NewsDatabaseHelper.class, ChannelSubscribeDao.class,
                ServerChannelDao.class, ChannelManager.class}) {
            // A static field whose type is the class itself is treated as the singleton holder and
            // set to null. Every other static field is left as it is.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Set after the reset, so what is built from now on sees this test's application.
        AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * A bare TitleInfo with only type and name filled in, enough for the merger and the
     * comparisons.
     */
    private static TitleInfo channel(String type, String name) {
        TitleInfo info = new TitleInfo();
        info.setType(type);
        info.setName(name);
        return info;
    }

    /**
     * Channels are compared by type alone, in list order.
     */
    private static List<String> types(List<TitleInfo> list) {
        List<String> types = new ArrayList<>();
        for (TitleInfo info : list) {
            types.add(info.getType());
        }
        return types;
    }

    @Test
    public void theFirstStartGetsTheChannelsFromTheServerAndStoresThem() throws Exception {
        StandInServers.start();
        final List<List<TitleInfo>> answer = new ArrayList<>();

        ChannelManager.getInstance().requestChannels(new ChannelDataListener() {
            @Override
            public void onChannelData(List<TitleInfo> userChannels, List<TitleInfo> allChannels) {
                // Copies are taken so later changes to the listener's lists cannot alter what is
                // asserted.
                answer.add(new ArrayList<>(userChannels));
                answer.add(new ArrayList<>(allChannels));
            }
        }, true);
        // Waits up to 200 × 50 ms, running main-looper work each pass, until the listener has
        // fired.
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // One call adds two entries, so a size of 2 means the listener ran exactly once.
        assertEquals(2, answer.size());
        List<String> mine = types(answer.get(0));
        assertEquals("toutiao", mine.get(0));
        assertEquals("xianggang", mine.get(1));
        assertTrue(mine.contains("shehui"));
        assertFalse(answer.get(1).isEmpty());
        // The manager's own list must hold the same types, in the same order, as the list handed
        // to the listener.
        assertEquals(mine, types(ChannelManager.getInstance().getChannels()));
        // Read back through the DAO under the account id default_accid, which shows the list was
        // written to the database as well.
        List<TitleInfo> stored = ChannelSubscribeDao.getInstance(RuntimeEnvironment.getApplication())
                .loadChannels("default_accid");
        assertTrue(types(stored).contains("shehui"));
    }

    @Test
    public void defaultChannelsAreAddedInFront() {
        // Neither toutiao nor the order toutiao, xianggang is present here.
        List<TitleInfo> list = new ArrayList<>(Arrays.asList(channel("keji", "科技"), channel("xianggang", "港闻")));

        List<TitleInfo> result = ChannelMerger.ensureDefaultChannels(list);

        // Worked case: [keji, xianggang] becomes [toutiao, xianggang, keji]. toutiao is added
        // first and xianggang is moved ahead of keji.
        assertEquals(Arrays.asList("toutiao", "xianggang", "keji"), types(result));
        // The added toutiao entry has its name_gbk filled in as 热门, although the input channels
        // only had name set.
        assertEquals("热门", result.get(0).getName_gbk());
        assertTrue(ChannelMerger.isPictureChannel(channel("tupian", "图片")));
    }
}
