/*
 * Gathers preference key strings and a few short code values as public constants; nothing here
 * reads or writes storage.
 */
package com.cyralin.eastfirst.config;

/**
 * 参数键值集合
 */
public class PreferenceKeys {

    /**
     * These hold the same text as TypeCodes.code1 to code3 but are separate fields, and they match
     * those under equals.
     */
    public static final String type1 = "1";
    public static final String type2 = "2";
    public static final String type3 = "3";
    /**
     * TypeCodes has no code100 or code101, so these two values appear only here.
     */
    public static final String code100 = "100";
    public static final String code101 = "101";

    public static final String wakesAppTypeKey = "wakes_app_type_key";
    public static final String awakeFriendsKey = "tshx_awakefriends";
    public static final String moneyTreeKey = "tshx_moneytree";
    public static final String eventsKey = "tshx_events";
    public static final String duanxinKey = "tshx_duanxin";
    public static final String newsKey = "tshx_news";
    public static final String showMoneyKey = "showmoney";

    public static final String backstageRunningKey = "backstage_whether_running";
}
