/*
 * Runs HistoryLoader against StandInServers, with a LiveRoomListPresenter double that appends each
 * result, or "failed", to results. It loads the watch history of user 100003, expects one row for
 * room 5001 and a null cursor, deletes that row, polls the Store until the history record is gone,
 * then loads again with a new loader and expects an empty list. await is the shared wait for the
 * count-th result.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.remote.HistoryLoader;
import com.cyralin.eastfirst.business.live.view.LiveRoomListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * A viewer's watch history goes through the live SDK to the stand-in servers: the room the
 * viewer watched comes back, and after the viewer deletes its row the history is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHistoryStandInTest {

    private final List<Object> results = new ArrayList<>();

    private final LiveRoomListPresenter view = new LiveRoomListPresenter() {
        @Override
        public void onHistoryLoaded(LiveHistoryInfo info) {
            results.add(info);
        }

        @Override
        public void onLoadFailed() {
            results.add("failed");
        }
    };

    @Test
    public void watchedRoomComesBackUntilItsRowIsDeleted() throws Exception {
        Store store = StandInServers.start();
        HistoryLoader loader = new HistoryLoader(view);
        // The first argument is 0 for the first load, and deleteHistory below is also called with
        // 0 in that place.
        loader.loadHistory(0, "100003");
        LiveHistoryInfo first = (LiveHistoryInfo) await(1);
        assertEquals(1, first.getData().size());
        assertEquals("5001", first.getData().get(0).getRoomid());
        // One page held it all: the loader stops asking.
        assertNull(loader.getCursor());

        loader.deleteHistory("100003", 0, 0, first.getData().get(0).getHistoryrow());
        // Deletion is checked in the Store itself, polling at most 200 times at 25 ms, about five
        // seconds, since no callback of the double reports it.
        for (int i = 0; i < 200 && store.find("live_history", "accid", "100003") != null; i++) {
            Thread.sleep(25);
        }
        // A fresh loader is used for the second load; its result is the second entry of results,
        // which still holds the first.
        new HistoryLoader(view).loadHistory(0, "100003");
        assertEquals(0, ((LiveHistoryInfo) await(2)).getData().size());
    }

    /**
     * Polls up to 200 times at 25 ms, draining the main looper each time so posted callbacks run,
     * then asserts the exact count, so an extra result fails too; returns the count-th result,
     * counting from 1.
     */
    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }
}
