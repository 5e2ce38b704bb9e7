/*
 * Checks BackgroundTask's thread handoff. notifyCompeleted runs doInBackground on another thread
 * and delivers onCompleted on the main thread. notifyError posts onError to the main looper from
 * whichever thread calls it. Both tests idle the Robolectric main looper so the posted callbacks
 * actually run.
 */
package com.cyralin.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The callback base that the loaders hand their results to: the work runs off the main thread,
 * completion and errors come back on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundTaskTest {

    /** What App.onCreate does: the main Handler the errors are posted to. */
    @Before
    public void setUp() {
        AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void workRunsInTheBackgroundAndCompletionOnMain() throws Exception {
        final Thread main = Thread.currentThread();
        // Lets the test wait for the worker without polling.
        final CountDownLatch worked = new CountDownLatch(1);
        final Thread[] workThread = new Thread[1];
        final Thread[] doneThread = new Thread[1];
        final String[] seen = new String[1];

        // notifyCompeleted, spelled as it is, hands "x" to doInBackground on a thread other than
        // the caller's.
        new BackgroundTask<String>() {
            @Override
            public boolean doInBackground(String task) {
                seen[0] = task;
                workThread[0] = Thread.currentThread();
                worked.countDown();
                return true;
            }

            @Override
            public void onCompleted() {
                doneThread[0] = Thread.currentThread();
            }

            @Override
            public void onError(Throwable e) {
            }
        }.notifyCompeleted("x");

        assertTrue(worked.await(5, TimeUnit.SECONDS));
        // Polls up to 100 × 20 ms = 2 s, idling the main looper so the posted onCompleted can run.
        for (int i = 0; i < 100 && doneThread[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("x", seen[0]);
        // The work must not have run on the test's thread.
        assertNotSame(main, workThread[0]);
        // The completion must have run on the test's thread, which is Robolectric's main thread.
        assertSame(main, doneThread[0]);
    }

    @Test
    public void errorsAreReportedOnMain() throws Exception {
        final Throwable[] got = new Throwable[1];
        final BackgroundTask<String> task = new BackgroundTask<String>() {
            @Override
            public boolean doInBackground(String task) {
                return false;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                got[0] = e;
            }
        };
        final IllegalStateException error = new IllegalStateException("boom");
        // Calling notifyError from a separate thread checks that the error still reaches the main
        // thread.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                task.notifyError(error);
            }
        });
        worker.start();
        // join makes sure the post has happened before the looper is idled below.
        worker.join();

        shadowOf(Looper.getMainLooper()).idle();

        // The exact instance must arrive, not a wrapper or a copy.
        assertSame(error, got[0]);
    }
}
