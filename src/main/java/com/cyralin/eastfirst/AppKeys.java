package com.cyralin.eastfirst;

/**
 * The key and secret this product identifies itself with to the news and live servers.
 */
public class AppKeys {

    public static String appKey = "newsappkey";
    public static String appSecret = "newsappsecret";
}
