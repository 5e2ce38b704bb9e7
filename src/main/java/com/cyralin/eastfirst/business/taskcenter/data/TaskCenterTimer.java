/*
 * Mutable public static fields that any code can read or write; both times start at -1.
 */
package com.cyralin.eastfirst.business.taskcenter.data;

/**
 * 任务中心摇钱树倒计时与分享标记
 */
public class TaskCenterTimer {
    public static long remainingSeconds = -1;
    public static long endTimeMillis = -1;
    public static boolean shareFlag = false;
}
