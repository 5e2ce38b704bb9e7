/*
 * Tests LiveFanPresenter against a LiveShowServer, with a LiveFanView double that turns every
 * callback into a string in events so that order and content can be compared as one list. One test
 * makes two loadFans calls and checks the page each asked for; the other makes two changeFollow
 * calls while the server accepts only one anchor id. A new server is made per test and stopped
 * after it.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanPresenter;
import com.cyralin.eastfirst.business.live.view.LiveFanView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Follow list: paged loading and follow / unfollow of a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveFanPresenterTest {

    private LiveShowServer server;
    private final List<String> events = new ArrayList<>();

    private final LiveFanView view = new LiveFanView() {
        @Override
        public void showLoading() {
            events.add("show");
        }

        @Override
        public void hideLoading() {
            events.add("hide");
        }

        @Override
        public void onFansLoaded(LiveFanInfo info) {
            events.add("loaded " + info.getData().get(0).getHostid());
        }

        @Override
        public void onLoadFailed() {
            events.add("failed");
        }

        @Override
        public void onFollowChanged(int position) {
            events.add("changed " + position);
        }

        @Override
        public void onFollowFailed(int position) {
            events.add("follow failed " + position);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LiveShowServer();
        // AppConfig is given the application context before any presenter is built in the tests.
        com.cyralin.eastfirst.AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // The answer echoes pgno into hostid, so "h1" and "h2" show the first and second page were
        // asked for.
        server.answer("/liveshow/followlist", form -> "{\"data\":[{\"hostid\":\"h" + form.get("pgno") + "\"}]}");
        LiveFanPresenter presenter = new LiveFanPresenter(view);

        presenter.loadFans("me");
        // The first load gives show, hide and loaded, three events; the second adds only hide and
        // loaded, five in all, since the expected list has no second show.
        LiveShowServer.waitFor(() -> events.size() == 3);
        presenter.loadFans("me");
        LiveShowServer.waitFor(() -> events.size() == 5);

        assertEquals("[show, hide, loaded h1, hide, loaded h2]", events.toString());
    }

    @Test
    public void aRowChangesOnlyWhenTheServerAccepts() throws Exception {
        // Stat 0 is returned only for anchorid "h3" and stat 1 for anything else; the presenter
        // turns 0 into onFollowChanged and 1 into onFollowFailed.
        server.answer("/liveshow/followOrcancel", form -> "h3".equals(form.get("anchorid")) ? "{\"stat\":0}" : "{\"stat\":1}");
        LiveFanPresenter presenter = new LiveFanPresenter(view);

        // A first argument of 1 sends type "follow" and 0 sends "cancel"; the third argument is
        // the position echoed back in the callback, so "h3" gives "changed 3".
        presenter.changeFollow(1, "h3", 3);
        LiveShowServer.waitFor(() -> events.size() == 1);
        presenter.changeFollow(0, "h4", 4);
        LiveShowServer.waitFor(() -> events.size() == 2);

        assertEquals("[changed 3, follow failed 4]", events.toString());
        assertEquals("follow", server.requests.get(0).get("type"));
        assertEquals("cancel", server.requests.get(1).get("type"));
    }
}
