/*
 * Checks CommonUtils.formatRelativeTime's labels for timestamps built by moving the current clock
 * back or forward by a set age.
 */
package com.cyralin.eastfirst.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news list's relative times: minutes, hours, days, months, and "just now" for the future.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void relativeTimeIsBucketedByAge() {
        long now = System.currentTimeMillis();
        assertEquals("5分钟前", CommonUtils.formatRelativeTime(now - 5 * MINUTE - 1000));
        // Ninety minutes gives one hour, so hours are truncated, not rounded.
        assertEquals("1小时前", CommonUtils.formatRelativeTime(now - 90 * MINUTE));
        assertEquals("3天前", CommonUtils.formatRelativeTime(now - 3 * 24 * 60 * MINUTE - 1000));
        // Sixty-one days giving 2 months fits integer division by a 30-day month (61 / 30 = 2).
        assertEquals("2个月前", CommonUtils.formatRelativeTime(now - 61L * 24 * 60 * MINUTE));
        assertEquals("刚刚", CommonUtils.formatRelativeTime(now + 10 * MINUTE));
    }
}
