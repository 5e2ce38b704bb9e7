package com.cyralin.eastfirst.config;

/**
 * The ids this app is registered under with the WeChat and QQ SDKs. The QQ share values can be
 * replaced by the cloud configuration (ConfigSyncHelper).
 */
public class ShareSdkConfig {

    public static String wxAppId = "wxnewsapp";
    public static String qqAppId = "100000000";
    public static String qqWxAppId = "100000000";
    public static String qqPackageName = "com.tencent.mobileqq";
}
