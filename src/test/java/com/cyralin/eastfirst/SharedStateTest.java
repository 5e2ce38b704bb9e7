/*
 * Checks shared app state under Robolectric. CommonUtils.runOnMainThread runs a task at once when
 * called on the main thread and only queues it when called from a worker. FirstRunPreference keeps
 * its flag across new instances. A night-mode value stored through SettingPreference sets both
 * AppConfig flags when AppConfig.setContext runs.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyralin.eastfirst.b.FirstRunPreference;
import com.cyralin.eastfirst.b.SettingPreference;
import com.cyralin.eastfirst.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the app's start fills (AppConfig) and the per-device flags the screens keep.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void runOnMainThreadRunsAtOnceOnMainAndQueuesFromOtherThreads() throws Exception {
        final List<String> ran = new ArrayList<>();
        // The test runs on the main looper's thread, so the runnable must run synchronously, which
        // is why the size is already 1 on the next check.
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ran.add("main");
            }
        });
        assertEquals(1, ran.size());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ran.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "posted" : "wrong");
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // After join the worker's runnable has been queued but has not run, because Robolectric's
        // main looper runs posted tasks only when it is idled.
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The queued runnable records "posted" only if it ran on the main looper's thread.
        assertEquals("posted", ran.get(1));
    }

    @Test
    public void firstRunFlagIsKeptForThisDeviceAcrossRestarts() {
        // A new app has no stored flag, so the first read returns true. A new instance is used for
        // each step to show that the value persists in storage rather than in one object.
        assertTrue(new FirstRunPreference(context).isFirstRun());
        new FirstRunPreference(context).setFirstRun(false);
        assertFalse(new FirstRunPreference(context).isFirstRun());
    }

    @Test
    public void storedNightModeSetsBothFlagsAtStart() {
        new SettingPreference(context).setNightMode(true);
        // setContext reads the stored night-mode setting into the static flags.
        AppConfig.setContext(context);
        assertTrue(AppConfig.isNightMode);
        assertTrue(AppConfig.nightMode);
        // Stores the setting as off and runs setContext again, so the static AppConfig flags do
        // not stay in night mode for later tests that share these classes.
        new SettingPreference(context).setNightMode(false);
        AppConfig.setContext(context);
    }
}
