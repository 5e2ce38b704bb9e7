package com.cyralin.eastfirst.config;

import com.cyralin.eastnews.AppBuildConfig;

/**
 * Debug switches, all derived from the build configuration.
 */
public class AppDebugConfig {
    /** Bugtags is a bug reporter, so it runs where crash reports are on. */
    public static boolean bugtagsEnabled = AppBuildConfig.ENABLE_CRASH_REPORT;

    /** Debug behaviour is on in a debug build, on any channel. */
    public static boolean isDebug(String channel) {
        return AppBuildConfig.DEBUG;
    }

    /** Network debugging is on in a debug build, on any device. */
    public static boolean isDebugDevice(String deviceId) {
        return AppBuildConfig.DEBUG;
    }
}
