package com.cyralin.eastfirst.config;

/**
 * The distribution channel this build was made for, as the requests name it: the primary
 * (product) and secondary (install source) name and id, and the channel the update and report
 * requests send.
 */
public class ChannelNames {

    public static String primaryName = "official";
    public static String primaryId = "official";
    public static String secondaryName = "official";
    public static String secondaryId = "0";
    public static String channelName = "official";
    public static String channelId = "0";
}
