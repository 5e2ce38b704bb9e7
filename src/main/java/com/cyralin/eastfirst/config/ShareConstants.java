package com.cyralin.eastfirst.config;

/**
 * The share and invite pages and the share report addresses, on the task server (ttkpHost).
 */
public class ShareConstants {

    /** The first share of an account. */
    public static String firstShareUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/first_share";
    /** Every share, for the share task. */
    public static String shareTaskUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/share";
    /** The gift of a new user. */
    public static String newUserUrl = "https://" + AppConfig.ttkpHost + "/hongbao/new_user";
    /** The points (integral) page. */
    public static String defaultUrl = "https://" + AppConfig.ttkpHost + "/integral/index.html";
    /** The invite page of the user. */
    public static String inviteUrl = AppConstants.URL_MY_INVITE_PAGE;
    /** The invite landing page; the encoded account id follows. */
    public static String inviteUrlPrefix = "http://" + AppConfig.ttkpHost + "/share/ri/invite/df.html?code=";
}
