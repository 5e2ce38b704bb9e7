/*
 * Holds fixed string keys for cached channel data. As constant expressions, their values are
 * copied into each using class when it is compiled, so changing one means rebuilding those
 * classes.
 */
package com.cyralin.eastfirst.config;

/**
 * Function：频道缓存key
 */
public class ChannelCacheKeys {
    public static final String dataKey = "data";
    public static final String accidPrefix = "accid-";
    public static final String channelDataKey = "channeldata";
    public static final String serverChannelKey = "serverchannel";
    public static final String channelSyncKey = "channel_sync";
    public static final String sendFirstChannelLogKey = "send_first_channel_log";
    public static final String putNewsChannelTimeKey = "put_news_channel_time";
    public static final String saveDeleteLocalChannelKey = "save_delete_local_channel";
}
