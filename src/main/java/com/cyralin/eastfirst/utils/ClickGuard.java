package com.cyralin.eastfirst.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that comes too soon after the one before (opening the same screen twice).
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /**
     * True when at least 500 ms have passed since the last allowed tap; that tap then counts.
     */
    public static synchronized boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
