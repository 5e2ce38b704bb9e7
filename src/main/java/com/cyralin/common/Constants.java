/*
 * Holds four shared string keys: app version code, channel label, CPU type and so update list.
 */
package com.cyralin.common;

public class Constants {
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String CHANNEL_LABEL = "CHANNEL_LABEL";
    public static final String CPU_TYPE = "cpu_type";
    public static final String SO_UPDATE_LIST = "so_update_list";
}
