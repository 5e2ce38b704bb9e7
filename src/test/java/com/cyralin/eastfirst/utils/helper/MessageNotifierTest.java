/*
 * Checks that MessageNotifier hands an observer each code sent to it, from the test thread and
 * from a worker thread, on the main looper's thread. The observer records each NotifyMsgEntity's
 * code and the thread it ran on. After both sends the main looper is idled so queued deliveries
 * run, then the codes and threads are checked.
 */
package com.cyralin.eastfirst.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The in-app event bus: every observer gets each code, on the main thread, even when it is sent
 * from another thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    private final List<Integer> codes = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            codes.add(((NotifyMsgEntity) arg).getCode());
            threads.add(Thread.currentThread());
        }
    };

    @After
    public void removeObserver() {
        // Removed after every test so the notifier from getInstance does not keep feeding this
        // test's lists.
        MessageNotifier.getInstance().deleteObserver(observer);
    }

    @Test
    public void codesReachObserversOnTheMainThread() throws Exception {
        MessageNotifier.getInstance().addObserver(observer);
        MessageNotifier.getInstance().notifyWithCode(152);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageNotifier.getInstance().notifyWithCode(16);
            }
        });
        worker.start();
        // Joining first means the worker's send has finished before the looper is idled.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(codes.contains(152));
        assertTrue(codes.contains(16));
        // Exactly two: each code reached this observer once.
        assertEquals(2, codes.size());
        for (Thread t : threads) {
            assertEquals(Looper.getMainLooper().getThread(), t);
        }
    }
}
