package com.cyralin.common.util;

import android.os.Handler;

import com.cyralin.eastfirst.AppConfig;

/**
 * Runs work off the main thread on the shared task pool, now or after a delay, and hands out the
 * main thread's Handler.
 */
public class ThreadUtils {

    public static void execute(Runnable task) {
        ThreadPools.getTaskExecutor().execute(task);
    }

    /** Runs the task on the task pool once delayMillis have passed. */
    public static void runDelayed(final Runnable task, long delayMillis) {
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    public static Handler getMainHandler() {
        return AppConfig.getMainHandler();
    }
}
