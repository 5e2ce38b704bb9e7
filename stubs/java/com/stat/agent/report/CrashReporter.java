/*
 * Stand-in for the CrashReporter of an analytics SDK (com.stat.agent.report) that no registry
 * serves. Starting it puts a handler in front of the process's uncaught-exception handler that
 * writes the crash to the log and then hands it on.
 */
package com.stat.agent.report;

import android.content.Context;
import android.util.Log;

public class CrashReporter {

    private static boolean installed;

    public CrashReporter(Context context) {
    }

    public void start() {
        synchronized (CrashReporter.class) {
            if (installed) {
                return;
            }
            installed = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("CrashReporter", "crash in " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
