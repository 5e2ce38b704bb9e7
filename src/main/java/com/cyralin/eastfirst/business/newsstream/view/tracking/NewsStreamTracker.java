package com.cyralin.eastfirst.business.newsstream.view.tracking;

/**
 * The channel the news pager shows, as the statistics name it: a channel's type, or "sub_" and
 * the name for a subscription; and the sub-channel within it ("null" when there is none).
 */
public class NewsStreamTracker {
    public static String currentChannelType;
    public static String currentSubChannel = "null";
}
