/*
 * Runs FanListLoader against a LiveShowServer whose answer puts the requested pgno into the
 * returned hostid, so each result shows which page was asked for. The FanListView double appends
 * each result, or null on failure, to loaded. Two loadFans calls are made one after the other,
 * each waited for before the next, and the first recorded request's form fields are then checked.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.remote.FanListLoader;
import com.cyralin.eastfirst.business.live.view.FanListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Fans list: each load asks for the next page of 20. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FanListLoaderTest {

    private LiveShowServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so recorded requests start empty.
        server = new LiveShowServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fansArriveOnePageAfterAnother() throws Exception {
        server.answer("/liveshow/fanslist",
                form -> "{\"data\":[{\"hostid\":\"fan" + form.get("pgno") + "\",\"nickname\":\"n\"}]}");
        final List<LiveFanInfo> loaded = new ArrayList<>();
        FanListLoader loader = new FanListLoader(new FanListView() {
            @Override
            public void onLoadFailed() {
                // A failure is stored as null so it still counts toward the size waits; the later
                // getData call would then fail on it.
                loaded.add(null);
            }

            @Override
            public void onFansLoaded(LiveFanInfo info) {
                loaded.add(info);
            }
        });

        loader.loadFans("a1");
        // Waiting for each result before the next call keeps the pages in order: the first call
        // sends pgno 1 and yields "fan1", the second sends pgno 2 and yields "fan2".
        LiveShowServer.waitFor(() -> loaded.size() == 1);
        loader.loadFans("a1");
        LiveShowServer.waitFor(() -> loaded.size() == 2);

        assertEquals("fan1", loaded.get(0).getData().get(0).getHostid());
        assertEquals("fan2", loaded.get(1).getData().get(0).getHostid());
        assertEquals("a1", server.requests.get(0).get("accid"));
        // Form values are compared as strings, so the page size of 20 is sent as "20".
        assertEquals("20", server.requests.get(0).get("pgsize"));
    }
}
