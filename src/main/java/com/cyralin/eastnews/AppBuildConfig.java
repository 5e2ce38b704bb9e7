/*
 * Compile-time constants for this release build: application id, flavor, version code and name,
 * and switches that turn logging, crash reporting, push and stats off.
 */
package com.cyralin.eastnews;

/**
 * Build configuration values.
 */
public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.hktoutiao.toutiao";
  public static final String BUILD_DATE = "2018-04-11";
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_CRASH_REPORT = false;
  public static final boolean ENABLE_DEBUG_LOG = false;
  public static final boolean ENABLE_PUSH = false;
  public static final boolean ENABLE_STATS = false;
  /**
   * This is the only feature switch set to true here.
   */
  public static final boolean ENABLE_UPDATE_CHECK = true;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiangGangTouTiao";
  public static final int VERSION_CODE = 94;
  public static final String VERSION_NAME = "2.4.0";
}
