/*
 * Robolectric tests of editing the channel list. The reset runs both before and after each test,
 * so no singleton keeps an old context. The first test saves the full list from
 * stubs/data/store.json through ServerChannelDao and seeds ChannelManager's live list. It then
 * drives NewsChannelActivity's two grids by item clicks and reads the changes back from that same
 * list. The second test edits through ChannelListEditor after saveChannelList and reads the result
 * back with ChannelMerger.syncChannelLists.
 */
package com.cyralin.eastfirst.business.channel.newschannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelListEditor;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.common.database.ChannelSubscribeDao;
import com.cyralin.eastfirst.common.database.NewsDatabaseHelper;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.hktoutiao.toutiao.R;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Store;

/**
 * Editing the channel list: the editor screen opened from the home tabs (a tap on "more" adds, a
 * tap on "mine" removes) and the list editor it uses, whose changes are stored for the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsChannelActivityTest {

    /**
     * The stores and ChannelManager are process-wide singletons holding the first test's context;
     * each test has a new app and data directory, so they are dropped first.
     */
    @Before
    @After
    public void setUp() throws Exception {
        // Nulls each static field typed as its own class. The matching rule is the same as in
        // ChannelListsTest.
        for (Class<?> c : new Class<?>[]{NewsDatabaseHelper.class, ChannelSubscribeDao.class,
                ServerChannelDao.class, ChannelManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    private static TitleInfo channel(String type, String name) {
        TitleInfo info = new TitleInfo();
        info.setType(type);
        info.setName(name);
        return info;
    }

    /**
     * Types in list order, so the asserts check both membership and position.
     */
    private static List<String> types(List<TitleInfo> list) {
        List<String> types = new ArrayList<>();
        for (TitleInfo info : list) {
            types.add(info.getType());
        }
        return types;
    }

    @Test
    public void theChannelEditorAddsAndRemovesChannels() throws Exception {
        // "More channels" is the full list (the stand-in's, stored as it sends it).
        List<TitleInfo> all = new ArrayList<>();
        // Each entry of the channels array becomes a TitleInfo with only its type and name.
        for (JsonElement e : Store.load(new File("stubs/data/store.json")).array("channels")) {
            all.add(channel(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("name").getAsString()));
        }
        // Stored under the key vertical, which is where the editor's "more" grid reads the full
        // list from, as the count check below shows.
        ServerChannelDao.getInstance(RuntimeEnvironment.getApplication()).saveChannel("vertical", all);
        // The list returned here is the one the activity edits, so the later asserts read the
        // activity's changes through this reference.
        List<TitleInfo> mine = ChannelManager.getInstance().getChannels();
        mine.addAll(Arrays.asList(channel("toutiao", "热门"), channel("xianggang", "港闻"), channel("keji", "科技")));
        NewsChannelActivity activity = Robolectric.buildActivity(NewsChannelActivity.class).setup().get();
        GridView myGrid = (GridView) activity.findViewById(R.id.grid_my_channels);
        GridView moreGrid = (GridView) activity.findViewById(R.id.grid_more_channels);
        // The more grid shows one channel fewer than the full list saved above.
        assertEquals(all.size() - 1, moreGrid.getAdapter().getCount());

        moreGrid.performItemClick(null, position(moreGrid, "体育"), 0);
        // tiyu is not appended; it goes in at index 2, ahead of keji.
        assertEquals(Arrays.asList("toutiao", "xianggang", "tiyu", "keji"), types(mine));
        assertEquals(all.size() - 2, moreGrid.getAdapter().getCount());

        // In [toutiao, xianggang, tiyu, keji], position 3 is keji and position 0 is toutiao. The
        // click on keji removes it; the click on toutiao leaves it in place.
        myGrid.performItemClick(null, 3, 3);
        myGrid.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("toutiao", "xianggang", "tiyu"), types(mine));
        assertTrue(position(moreGrid, "科技") >= 0);
    }

    /**
     * Adapter items are compared as name strings; the result is -1 when none matches.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void anEditedListIsStoredAndReadBackForTheAccount() {
        List<TitleInfo> mine = ChannelManager.getInstance().getChannels();
        mine.clear();
        mine.addAll(Arrays.asList(channel("toutiao", "热门"), channel("xianggang", "港闻"), channel("keji", "科技")));
        // Saved first, so the editor below starts from [toutiao, xianggang, keji].
        ChannelManager.getInstance().saveChannelList(mine);

        // Inserting tiyu at index 2 gives [toutiao, xianggang, tiyu, keji]; removing keji then
        // leaves [toutiao, xianggang, tiyu].
        new ChannelListEditor().insertChannelAt(channel("tiyu", "体育"), 2);
        new ChannelListEditor().removeChannel(channel("keji", "科技"));

        List<TitleInfo> target = new ArrayList<>();
        List<TitleInfo> server = new ArrayList<>();
        // Both lists start empty, and target is filled with the edited list, in the edited order.
        ChannelMerger.syncChannelLists(target, server);
        assertEquals(Arrays.asList("toutiao", "xianggang", "tiyu"), types(target));
    }
}
