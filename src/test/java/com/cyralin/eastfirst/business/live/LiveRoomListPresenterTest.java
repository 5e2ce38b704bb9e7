/*
 * Drives LiveRoomListPresenter against a LiveShowServer on loopback, with a LiveAnchorCallback
 * that logs each callback's name to events and keeps every delivered page, null included, in
 * pages. Each test registers the reply for a path before calling the presenter, then waits through
 * LiveShowServer.waitFor until the callbacks or the request count show the reply has been handled.
 * The events order and the form fields the server recorded are both checked. The server is made
 * per test and stopped afterwards, which also restores AppConfig.liveShow.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomListPresenter;
import com.cyralin.eastfirst.business.live.view.LiveAnchorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Watch history / own broadcasts: paged by the server's cursor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveRoomListPresenterTest {

    private LiveShowServer server;
    private final List<String> events = new ArrayList<>();
    private final List<LiveHistoryInfo> pages = new ArrayList<>();

    /**
     * pages also takes null infos, so the third load's empty result occupies index 2.
     */
    private final LiveAnchorCallback view = new LiveAnchorCallback() {
        @Override
        public void showLoading() {
            events.add("show");
        }

        @Override
        public void hideLoading() {
            events.add("hide");
        }

        @Override
        public void onRoomsLoaded(LiveHistoryInfo info) {
            events.add("rooms");
            pages.add(info);
        }

        @Override
        public void onLoadFailed() {
            events.add("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LiveShowServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyIsLoadedPageByPageUntilTheCursorRunsOut() throws Exception {
        server.answer("/liveshow/history", new LiveShowServer.Answer() {
            @Override
            public String reply(Map<String, String> form) {
                // A request with an empty colparam gets page one and the cursor "p2"; any other
                // gets page two and an empty cursor, which ends the paging.
                return "".equals(form.get("colparam"))
                        ? "{\"colparam\":\"p2\",\"data\":[{\"roomid\":\"r1\",\"roomkey\":\"k1\",\"roomtype\":1,\"livestatus\":\"0\"}]}"
                        : "{\"colparam\":\"\",\"data\":[{\"roomid\":\"r2\",\"roomkey\":\"k2\",\"roomtype\":2}]}";
            }
        });
        LiveRoomListPresenter presenter = new LiveRoomListPresenter(view);

        // Only this first call passes true, and per the events check only it shows and hides the
        // spinner; the false calls continue from the last cursor.
        presenter.loadRooms(0, "u1", true);
        LiveShowServer.waitFor(() -> pages.size() == 1);
        presenter.loadRooms(0, "u1", false);
        LiveShowServer.waitFor(() -> pages.size() == 2);
        // No wait follows: with the cursor empty the presenter reports null at once and sends
        // nothing, so the count stays at 2.
        presenter.loadRooms(0, "u1", false);

        assertEquals("r1", pages.get(0).getData().get(0).getRoomid());
        assertEquals(2, pages.get(1).getData().get(0).getRoomtype());
        // the last page said there is no more: no request, an empty result
        assertNull(pages.get(2));
        assertEquals(2, server.count());
        assertEquals("u1", server.requests.get(0).get("ttaccid"));
        // The first argument 0 is sent as isanchor "0" and the user id as ttaccid.
        assertEquals("0", server.requests.get(0).get("isanchor"));
        assertEquals("p2", server.requests.get(1).get("colparam"));
        assertEquals("[show, hide, rooms, rooms, rooms]", events.toString());
    }

    @Test
    public void aFailedLoadHidesTheSpinnerAndReportsTheFailure() throws Exception {
        // A body that is not JSON still hides the spinner before reporting the failure.
        server.answer("/liveshow/history", form -> "not json");
        LiveRoomListPresenter presenter = new LiveRoomListPresenter(view);

        presenter.loadRooms(1, "u1", true);
        LiveShowServer.waitFor(() -> events.contains("failed"));

        assertEquals("[show, hide, failed]", events.toString());
    }

    @Test
    public void deletingOwnBroadcastsSendsTheRowKey() throws Exception {
        server.answer("/liveshow/delvisiterhis", form -> "{}");
        // The arguments become the form fields: ttaccid-style user id, isanchor 1, deleteall 0 and
        // the row key as collist.
        new LiveRoomListPresenter(view).deleteRooms("u1", 1, 0, "row7");
        // The request count is what is awaited, since this call is not checked through the
        // callback.
        LiveShowServer.waitFor(() -> server.count() == 1);

        Map<String, String> sent = server.requests.get(0);
        assertEquals("1", sent.get("isanchor"));
        assertEquals("0", sent.get("deleteall"));
        assertEquals("row7", sent.get("collist"));
    }
}
