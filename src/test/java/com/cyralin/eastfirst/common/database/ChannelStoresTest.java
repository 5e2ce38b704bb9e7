/*
 * Checks two DAOs over the same channel model, TitleInfo, built by a small helper: one keeps a
 * channel list per account name, the other keeps one per server list type. Both tests save lists,
 * overwrite some and read them back by key. They compare the results through a helper that lists
 * the channels' types in order.
 */
package com.cyralin.eastfirst.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The channel lists kept in east_news_new_db: each account's subscribed channels and the server's
 * channel lists by type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelStoresTest {

    @Before
    public void freshStores() throws Exception {
        Singletons.reset(NewsDatabaseHelper.class, ChannelSubscribeDao.class, ServerChannelDao.class);
    }

    /**
     * Builds a channel with only its name and type set, the two fields the assertions read.
     */
    private static TitleInfo channel(String name, String type) {
        TitleInfo info = new TitleInfo();
        info.setName(name);
        info.setType(type);
        return info;
    }

    @Test
    public void subscribedChannelsAreKeptPerAccount() {
        ChannelSubscribeDao dao = ChannelSubscribeDao.getInstance(RuntimeEnvironment.getApplication());
        // Two accounts are saved so that the reads below show each account's list is kept apart
        // from the other's.
        dao.saveChannels("a", Arrays.asList(channel("要闻", "toutiao"), channel("体育", "tiyu")));
        dao.saveChannels("b", Collections.singletonList(channel("财经", "caijing")));

        List<TitleInfo> a = dao.loadChannels("a");
        assertEquals(2, a.size());
        // The second channel read back is the second one saved, so the saved order is kept.
        assertEquals("tiyu", a.get(1).getType());
        assertEquals("财经", dao.loadChannels("b").get(0).getName());
        // An account that was never saved reads as an empty list, not null.
        assertTrue(dao.loadChannels("c").isEmpty());

        // An empty list leaves the saved one; a new list replaces it.
        dao.saveChannels("a", Collections.<TitleInfo>emptyList());
        assertEquals(2, dao.loadChannels("a").size());
        dao.saveChannels("a", Collections.singletonList(channel("科技", "keji")));
        assertEquals(Collections.singletonList("keji"), types(dao.loadChannels("a")));
    }

    @Test
    public void serverChannelListsAreKeptPerType() {
        ServerChannelDao dao = ServerChannelDao.getInstance(RuntimeEnvironment.getApplication());
        // TYPE_HOT is saved twice; the later one-channel list must replace the earlier two-channel
        // list, not add to it.
        dao.saveChannel(ServerChannelDao.TYPE_HOT, Arrays.asList(channel("要闻", "toutiao"), channel("体育", "tiyu")));
        dao.saveChannel(ServerChannelDao.TYPE_VERTICAL, Collections.singletonList(channel("视频", "video")));
        dao.saveChannel(ServerChannelDao.TYPE_HOT, Collections.singletonList(channel("财经", "caijing")));

        assertEquals(Collections.singletonList("caijing"), types(dao.getTitleList(ServerChannelDao.TYPE_HOT)));
        assertEquals(Collections.singletonList("video"), types(dao.getTitleList(ServerChannelDao.TYPE_VERTICAL)));
        // TYPE_LOCAL was never saved, so it reads as an empty list.
        assertTrue(dao.getTitleList(ServerChannelDao.TYPE_LOCAL).isEmpty());
    }

    /**
     * Maps the channels to their types in list order, so a whole list can be checked with one
     * assertEquals.
     */
    private static List<String> types(List<TitleInfo> list) {
        String[] types = new String[list.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.get(i).getType();
        }
        return Arrays.asList(types);
    }
}
