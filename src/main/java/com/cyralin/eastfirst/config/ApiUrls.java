package com.cyralin.eastfirst.config;

/**
 * Function：api
 */
public class ApiUrls {

    /**
     * Every /ucenter path in this class is built on ttuserHost, so moving that service means
     * changing only that one host.
     */
    public static String registerUrl = "https://" + AppConfig.ttuserHost + "/ucenter/user/register";

    public static String updateUrl = "https://" + AppConfig.ttuserHost + "/ucenter/user/update";

    public static String checkUserUrl = "https://" + AppConfig.ttuserHost + "/ucenter/user/checkuser";

    public static String resetPwdUrl = "https://" + AppConfig.ttuserHost + "/ucenter/user/resetpwd";

    /**
     * The other /globaluc paths here use configHost, but this one is built on ttkpHost, so
     * changing configHost leaves it where it is.
     */
    public static String updateNickUrl = "https://" + AppConfig.ttkpHost + "/globaluc/updatenick";

    public static String bonusReadUrl = "https://" + AppConfig.ttuserHost + "/ucenter/bonus/read";

    public static String makeCodeUrl = "https://" + AppConfig.ttkpHost + "/make/code_s";

    public static String checkCodeUrl = "https://" + AppConfig.ttkpHost + "/check/code";

    public static String otherUserLoginUrl = "https://" + AppConfig.ttuserHost + "/ucenter/otheruser/login";

    public static String loginWithPwdUrl = "https://" + AppConfig.configHost + "/globaluc/loginwithpwd";

    public static String checkAccidOtherIdUrl = "https://" + AppConfig.configHost + "/globaluc/checkaccidotherid";

    public static String otherUserUidUrl = "https://" + AppConfig.ttuserHost + "/ucenter/otheruser/getuid";

    public static String otherAccountLoginUrl = "https://" + AppConfig.configHost + "/globaluc/loginwithotheraccount";

    public static String bindAccountUrl = "https://" + AppConfig.ttuserHost + "/ucenter/otheruser/thirdpartybinding";

    public static String bindingMobileUrl = "https://" + AppConfig.ttuserHost + "/ucenter/otheruser/bindingmobile";

    public static String unbindUrl = "https://" + AppConfig.ttuserHost + "/ucenter/otheruser/unbinding";

    public static String getAccountInfoUrl = "https://" + AppConfig.configHost + "/globaluc/getaccountinfo";

    /**
     * putUrl and getUrl are the only URLs on channelHost and differ only in their last path
     * segment, /put against /get.
     */
    public static String putUrl = "https://" + AppConfig.channelHost + "/put";

    public static String getUrl = "https://" + AppConfig.channelHost + "/get";

    /** Takes the weekly lucky bag. */
    public static String luckyBagUrl = "https://" + AppConfig.ttkpHost + "/weekpresent/take";
    public static String taskListUrl = "https://" + AppConfig.ttkpHost + "/tasklist";

    /**
     * Both /mission endpoints, this one and missionSimpleListUrl, use configHost, while the
     * task-list URLs around them use ttkpHost.
     */
    public static String missionGetAllUrl = "https://" + AppConfig.configHost + "/mission/getall";

    public static String monthSignInfoUrl = "https://" + AppConfig.ttkpHost + "/sign/get_month_sign_info";

    public static String sign3InfoUrl = "https://" + AppConfig.ttkpHost + "/sign3/info";

    public static String sign3TakeUrl = "https://" + AppConfig.ttkpHost + "/sign3/take";

    public static String integralRuleUrl = "https://" + AppConfig.ttkpHost + "/integralrule";

    public static String hongbaoSendUrl = "https://" + AppConfig.ttkpHost + "/hongbao/send";

    /**
     * The only URL here that ends in a slash, so text a caller appends becomes a further path
     * segment after code/ rather than running on from "code".
     */
    public static String invitationCodeUrl = "https://" + AppConfig.ttkpHost + "/invitation/index/code/";

    public static String rankBonusAllUrl = "https://" + AppConfig.ttuserHost + "/ucenter/rank/bonusall";

    public static String bonusDetailUrl = "https://" + AppConfig.ttuserHost + "/ucenter/bonus/bonusdetail";

    public static String harvestTreeUrl = "https://" + AppConfig.ttkpHost + "/taskfinish/harvest_tree";

    public static String shareTreeUrl = "https://" + AppConfig.ttkpHost + "/taskfinish/share_tree";

    public static String missionSimpleListUrl = "https://" + AppConfig.configHost + "/mission/simplelist";

    public static String taskCenterTaskListUrl = "https://" + AppConfig.ttkpHost + "/taskcenter/tasklist";
}
