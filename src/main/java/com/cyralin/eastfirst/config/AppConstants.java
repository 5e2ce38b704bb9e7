/*
 * Holds the app's string keys, integer codes, millisecond durations and endpoint addresses as
 * static fields; the class has no methods. Most addresses are built once, during class
 * initialization, by joining a scheme, a host or base field read from AppConfig, and a fixed path.
 * A few use a fixed host literal, and a few take the whole prefix, scheme included, from
 * AppConfig. Callers read the fields directly. The non-final fields (many URLs, NOTIFY_URL and
 * three boolean flags) can be reassigned by any code, and every later reader in the process sees
 * the new value. Literal final String and int fields are compile-time constants, which the
 * compiler copies into each class that reads them.
 */
package com.cyralin.eastfirst.config;

import com.cyralin.common.Constants;

/**
 * 这里主要保存一些跟本Project相关的常量 <一般来说，这些常量应该按类型来区分开,方便维护>
 */

public class AppConstants extends Constants {
    /**
     * This value is a platform word rather than a key. Because it is a literal final, the compiler
     * copies it into every class that reads it, so changing it only takes effect in classes
     * compiled again against the new value.
     */
    public static final String PLATFORM_ANDROID = "Android";

    /**
     * Unlike its neighbours, this field is not final. Any code can replace it at run time, and
     * every later reader gets whatever string it holds at that moment. Anything looked up through
     * it is found under that current string.
     */
    public static String NOTIFY_URL = "notify_url";//消息地址

    public static final String DAYS = "days";

    /**
     * Lookups by a key string match it character for character, so the spelling "frequence" has to
     * stay as it is. Anything saved under this value would not be found under another spelling.
     */
    public static final String NOTIFY_FREQUENCE = "notify_frequence";
    public static final String LAST_SHOW_AD_TIME = "last_show_ad_time";
    public static final String AD_SHOW_INTERVAL = "ad_show_interval";
    public static final String ARROW_CLICKED = "arrow_clicked";//箭头是否点击
    public static final String IS_TODAY_FIRST_SHOW = "is_today_first_show";//是否第一次显示头条
    public static final String TODAY_FIRST_SHOW_TIME = "today_first_show_time";//头条一显示的时间（yyyymmdd）
    public static final String TEXT_SIZE = "text_size";
    //QID的获取   开始==========================================
    public static final String CHECK_INFO = "checkinfo";                  //校验信息的保存，以逗号分隔
    public static final String QID_FOR_UPDATE = "qidForUpdate";               //版本更新需要提供qid信息，这里存放 获得的qid信息
    public static final String QID_INFO = "qidinfo";                    //新qid信息
    //QID的获取   结束==========================================

    //更新SP的获取     开始==========================================
    public static final String UPDATE_SP = "updsp";                     //软件新版本信息缓存
    //更新SP的获取     结束==========================================

    //首次安装    开始     ==========================================
    public static final String SUCCESS_LOADED = "success_loaded";                    //第一次加载成功
    //首次安装    结束     ==========================================


    //升级的类型==============================================

    public static final String UPGRADE_TYPE = "upgrade_type";   //软件升级的类型


    //用户安装日期    开始    ==========================================
    public static final String INSTALL_DATE = "install_date";
    //用户安装日期    结束    ==========================================


    //是否是最新内测版本   开始  ==========================================
    public static final String VERSION_NAME = "version_name";   //版本名称
    /**
     * The value has no underscore between "is" and "last", although the field name does. Callers
     * should go through the constant rather than retype the string, because a retyped key built
     * from the field name would not match.
     */
    public static final String APP_IS_LAST_TEST_SERVER = "app_islast_test_server";
    //是否是最新内测版本   结束  ==========================================

    //QID   开始==========================================
    public static final String APP_QID = "app_qid";        //存放初次激活时候，获取到qid
    //QID   结束==========================================

    //列表广告时间
    public static final String LIST_AD_TIME = "list_ad_time";

    //列表广告的Position
    public static final String IS_LIST_AD_SHOW = "is_list_ad_show";
    public static final String LIST_AD_SHOW_STEP = "list_ad_show_step";

    public static final String NOTIFY_TOGGLE = "notify_toggle";
    public static final String NEWS_IDS_CACHE = "news_ids_cache";

    public static final String IS_FIRST_OPEN_NOTIFY = "is_first_open_notify";
    public static final String IS_FIRST_OPEN_SIGN = "is_first_open_sign";

    /**
     * Unlike the surrounding keys, this value carries a ".html" extension. Here it is only a
     * string; nothing in this class creates, reads or checks such a file.
     */
    public static final String SCREEN_AD_HTML = "screenad.html";
    public static final String TOP20_NEWS_ID = "top20news_id";
    /**
     * The value is spelled "contril" while the field name says CONTROL. Lookups depend only on the
     * value, so altering either spelling to match the other would split readers and writers across
     * two different keys.
     */
    public static final String CONTROL_DIALOG = "contril_dialog";
    /**
     * These three values mix upper- and lower-case letters. String keys compare case-sensitively,
     * so "is_activity_time" would be a separate key from the one defined here.
     */
    public static final String IS_ACTIVITY_TIME = "is_Activity_Time";
    public static final String IS_ACTIVITY_NEED_SHOW = "is_Activity_NeedShow";
    public static final String IS_ACTIVITY_NOTIFIED = "is_activity_notifyed";
    /**
     * 存储 频道类型描述
     */
    public static final String TYPE_CHANNEL_SORT = "type_channel_sort";

    /**
     * 存储 用户在线时间
     */
    public static final String POST_ONLINE_TIME = "post_online_time";
    /**
     * 存储 ime
     */
    public static final String IME = "ime";
    /**
     * 存储 channel_sort
     */
    public static final String CHANNEL_SORT = "channel_sort";
    /**
     * 存储 订阅 channel_sort
     */
    public static final String SUBSCRIBE_CHANNEL = "subscribe_channel";

    public static final String CONFIG = "config";//后台服务全局默认配置文件

    public static final String MESSAGE_REFRESH_TIME = "message_refresh_time";//消息频道刷新间隔
    public static final String BONUS_LIMIT = "bonus_limit";//每天限制多少次赏金任务

    /**
     * XG_TOGGLE, JIGUANG_TOGGLE and GETUI_TOGGLE all have values ending in "taggle", not "toggle"
     * as in their names. Only the value matters for a lookup, so any data written earlier can only
     * be found under "taggle".
     */
    public static final String XG_TOGGLE = "xg_taggle";//信鸽开关
    public static final String JIGUANG_TOGGLE = "jiguang_taggle";//jiguang开关
    public static final String GETUI_TOGGLE = "getui_taggle";//getui开关
    /**
     * 1级频道门槛
     */
    public static final String ADVANCE_READ = "advance_read";
    public static final String ROUSE_FRIENDS = "rouse_friends";//勋章要添加的好友数门槛
    public static final String COMMISSION = "commission";//佣金要添加的好友数门槛
    //sharedPreference key
    public static final String PROFIT_BAIDU_XXL = "profit_baidu_xxl";

    public static final String PROFIT_BAIDU = "profit_baidu";

    /**
     * PROFIT_BAIDU_NY_DETAIL further down holds this same string. Reading or writing through
     * either constant therefore touches one single entry, not two.
     */
    public static final String PROFIT_BAIDU_NY = "profit_baidu_ny";//百度内页广告
    public static final String PROFIT_BAIDU_RD = "profit_baidu_rd";//百度内页热点
    public static final String PROFIT_BAIDU_VIDEO = "profit_baidu_video";//百度内页视频
    public static final String PROFIT_BAIDU_IMGS = "profit_baidu_imgs";//百度内页海报
    /**
     * This holds the same string as PROFIT_BAIDU_XXL above, so the two names refer to one key. A
     * value written through one is read back through the other. PROFIT_BAIDU_XXL_V, just below, is
     * a separate key.
     */
    public static final String PROFIT_BAIDU_XXL_FEED = "profit_baidu_xxl";//百度阅读和视频列表页信息流
    public static final String PROFIT_BAIDU_XXL_V = "profit_baidu_xxl_v";//百度阅读和视频列表页信息流阅读频道和视频播放时的描述
    /**
     * This equals PROFIT_BAIDU_NY, so the two constants share one key. By contrast,
     * PROFIT_BAIDU_NY_V on the next line has its own distinct string.
     */
    public static final String PROFIT_BAIDU_NY_DETAIL = "profit_baidu_ny";
    public static final String PROFIT_BAIDU_NY_V = "profit_baidu_ny_v";//百度阅读频道和视频频道阅读正文页描述
    public static final String BAIDU_XXL_LEADER_MODE = "baiduxxl_leader_mode";

    public static final String MY_SPE_BANNER_1 = "my_spe_banner_1";//特权,百度阅读海报、专享
    public static final String ZHUANGBILITY = "zhuangbility";//装逼能力
    public static final String ZHUANGBILITY_BONUS = "zhuangbility_bonus";//装逼能力的奖励
    public static final String WX_SYSTEM_SHARE_RES = "wx_system_share_res";//微信开关项
    public static final String INVITE_TIMEOVER = "invite_timeover";//邀请页面的倒计时时间
    public static final String CLICK_INVITE_TIME = "click_invite_time";//邀请好友时间戳
    public static final String INVITE_TIME_OLD = "invite_time_old";//应用安装时间戳
    public static final String MY_SPE_BANNER_2 = "my_spe_banner_2";//特权，视频、百度图集、私人定制
    public static final String MY_SPE_BANNER_3 = "my_spe_banner_3";//特权，竞彩、直播、专题、logo
    public static final String S_WINDOW = "s_window";//请求 启动页广告“限时礼物”、“红包雨”、“金币雨”
    public static final String COPYRIGHT_SLOGAN = "copyright_slogan";//页面底部版权标语显示
    public static final String BONUS_TREE = "bonus_tree";//分享到朋友圈是否显示树文案

    public static final String PROFIT_VIDEO_END = "profit_video_end";//百度广告视频播放完毕见好就收
    public static final String PROFIT_VIDEO_END_SHOW_TIME = "profit_video_end_show_time";//广告视频播放完毕见好就收显示的时间

    public static final String PROFIT_ORI_IMGS_IN = "profit_ori_imgs_in";//芒果広点图集内页
    public static final String PROFIT_ORI_HOME = "profit_ori_home";//芒果广点首页广告

    public static final String TAOBAO_NEWS_CONTENT_ADV = "taobao_news_content_adv";//淘宝商品信息内页广告数据

    public static final String DEBUG_ON = "debug_on";//是否打开debug模式，用于调试阶段查看数据，上线是关闭此开关

    public static final String H5_URL_RULE = "h5_url_rule";//定义一些h5页面的地址，比如福利中心等，需要修改这个页面的时候，通过修改这里来控制，不用发版更新

    public static final String TD_CODE_BG = "tdcodebg";//弹窗扫一扫下载APP的二维码图片有后台推送
    public static final String GROUP_INVITE_NEW = "group_invite_new";//是否针对保存遍数新增的内容开关
    public static final String GROUP_INVITE_MESSAGE_CHANGED = "group_invite_message_changed";//分享文字信息修改后埋点
    public static final String GROUP_INVITE_INFO = "group_invite_info";//根据后台配置的内容生成推荐好友分享文字
    public static final String GROUP_INVITE_HAS_SAVE_PICTURE = "group_invite_has_save_picture";//是否保存过分享的图片
    public static final String SHOW_WALLET = "show_wallet";//是否显示底部薯币
    public static final String SHOW_MISSION = "show_mission";//是否显示底部任务按钮开关
    public static final String BIND_MOBILE_REWARD = "bind_mobile_reward";
    public static final String STATISTICS_LOG_REPORT_MODE = "statistics_log_report_mode";
    public static final String STATISTICS_LOG_REPORT_CACHE_MAX_DAY = "statistics_log_report_cache_max_day";

    public static final String PROFIT_WIFI_XXL = "profit_wifi_xxl";//WiFi列表广告开关
    public static final String PROFIT_WIFI_NEIYE = "profit_wifi_neiye";//WiFi内页广告开关
    public static final String PROFIT_WIFI_REDIAN = "profit_wifi_redian";//WiFi热点广告开关

    public static final String PRE_ADV = "pre_adv";//广点头等广告的预加载开关
    public static final String DATA_USER = "data_user";//网络权限唤起，记录用户开关选项，避免重复唤醒

    //芒果广告
    public static final String PROFIT_ORI_NY = "profit_ori_ny";//芒果广点内页
    public static final String PROFIT_ORI_RD = "profit_ori_rd";//芒果广点热点
    public static final String PROFIT_ORI_XXL = "profit_ori_xxl";//芒果广点信息列表页

    public static final String PROFIT_ORI = "profit_ori";//芒果广点

    //芒果广告---视频开关
    public static final String PROFIT_ORI_VIDEO = "profit_ori_video";
    public static final String PROFIT_ORI_ABOUT_VIDEO = "profit_ori_about_video";

    //淘宝广告
    public static final String TAOBAO_IMGS_ADV = "taobao_imgs_adv";//淘宝二跳广告开关

    /**
     * The value is camelCase ("reviewConfig"), unlike the snake_case values around it. Because
     * lookups are case-sensitive, "reviewconfig" or "review_config" would miss it.
     */
    public static final String REVIEW_CONFIG = "reviewConfig";//本地评审配置表

    public static final String ACCURATE_ORDER = "accurate_order";
    public static final String READ_PUSH_NEWS = "read_push_news";//推送阅读
    public static final String READ_ADV = "read_adv";//广告阅读
    public static final String WIFI_ONLY = "wifionly";//在wifi下载
    public static final String DOWNLOAD_URL = "download_Url";//Apk下载链接
    public static final String APK_DESC = "apk_desc";//Apk消息
    public static final String APK_TITLE = "apk_title";//Apk名字
    public static final String APK_VERSION_NAME = "apk_versionname";//Apk版本名字

    public static final String IS_SHOW_PINGLUN_BTN_ON_TOP_BAR = "is_show_pinglun_btn_on_top_bar";//后台配置，本地进行判断的评论按钮
    public static final String XXL_PINGLUN_NUM = "xxl_pinglun_num";
    public static final String XXL_YUEDU_NUM = "xxl_yuedu_num";
    public static final String XXL_VIDEOPLAY_NUM = "xxl_videoplay_num";

    public static final String FEEDBACK_DEFAULT_CONTENT = "feedback_default_content";
    public static final String FEEDBACK_GET_ROUND_TIME = "feedback_get_round_time";//帮助与反馈轮询一次时间
    public static final String FEEDBACK_GET_TIME_MAX = "feedback_get_time_max";//帮助与反馈 最大轮询次数

    public static final String PROFIT_ORI_RETREAT = "profit_ori_retreat";//芒果广点退出应用弹窗

    public static final String INVITE_FRIEND_V_MONEY = "invite_friend_v_money";//邀请好友轮播强提示
    public static final String SHOW_WENJUAN = "show_wenjuan";
    public static final String IS_COMMENTS_COMMENTS = "is_comments_comments";//评论评论开关
    public static final String IS_COMMENTS_OPEN = "is_comments_open";//评论开关
    public static final String IS_SHOW_COMMENTS = "is_show_comments";//是否展示评论开关

    public static final String BLACK_CHANNEL = "black_channel";//头条点击需要客户端屏蔽的频道
    public static final String ORI_VIDEO_AD = "ori_video_ad";//芒果视频广告接口轮询标志
    public static final String BAIDU_VIDEO_AD = "baidu_video_ad";//百度视频广告接口轮询标志

    public static final String DESKTOP_LINK = "desktop_link";//桌面链接（bd，ori，wk）
    public static final String DESKTOP_LINK_URL = "desktop_link_url";//桌面链接地址，用于baidu

    public static final String MESSAGE_TIME = "message_time";//消息模块时间戳保存
    public static final String B64_INVITATION_SMS_INFO_0 = "b64_invitation_sms_info_0";

    public static final String LOGIN_GUIDE_XXL_TOP = "login_guide_xxl_top";//一阅读列表页顶部登陆引导的次数限制
    public static final String LOCAL_OPEN_APP_NUMBER = "local_open_app_number";//用户在本地打开应用的次数
    public static final String NEED_SHOW_XXL_LOGIN_GUIDE_VIEW = "need_show_xxl_login_guide_view";//一阅读列表页顶部显示登陆引导的开关
    /**
     * 一阅读页登陆引导的总开关
     */
    public static final String LOGIN_GUIDE_FAV = "login_guide_fav";
    /**
     * 用户一阅读首次点击登陆引导的总开关
     */
    public static final String LOGIN_GUIDE_FIRST_FAV = "login_guide_first_fav";
    /**
     * 一阅读首次点击引导显示的标记
     */
    public static final String LOCAL_HAS_SHOW_FIRST_FAV = "local_has_show_first_fav";

    public static final String APP_RECOMMEND = "app_recommend";
    public static final String MY_ACTIVITY_ONE_URL = "my_activity_one_url";
    public static final String MY_ACTIVITY_ONE_NAME = "my_activity_one_name";
    public static final String MY_ACTIVITY_ONE_DES = "my_activity_one_des";
    public static final String MY_ACTIVITY_ONE_GOWHERE = "my_activity_one_gowhere";
    public static final String MY_ACTIVITY_ONE_NEEDLOGIN = "my_activity_one_needlogin";
    public static final String ACTIVITY = "activity";//后台配置的红点显示的相关开关数据
    public static final String MY_ACTIVITY_HUODONG = "my_activity_huodong";
    public static final String MY_ACTIVITY_HUODONG_SECOND = "my_activity_huodong_second";
    /**
     * The value ends in "Info" with a capital I. Because string keys are case-sensitive, the
     * lower-case form would be a different key.
     */
    public static final String MY_GAME_INFO = "my_game_Info";

    public static final String INVITE_SHOW_PICTURE_FIRST = "invite_show_picture_first";
    public static final String INVITE_SHOW_PICTURE_INFO = "invite_show_picture_info";
    /**
     * 评论是否需要绑定手机
     */
    public static final String COMMENT_NEED_BIND_MOBILE = "comment_need_bind_mobile";

    /**
     * 直播评论是否需要绑定手机
     */
    public static final String LIVE_COMMENT_NEED_BIND_MOBILE = "live_comment_need_bind_mobile";

    public static final String WEIBO_SHARE_URL = "weibo_share_url";//微博分享的URL

    public static final String WAKE_ONE_FRIEND_BONUS = "wake_one_friend_bonus";//唤醒一个好友的余额

    public static final String SEARCH_SENSITIVE_WORDS = "search_sensitive_words";//搜索引擎敏感词
    public static final String HOT_NEWS_FIRST_SHOW = "hot_news_first_show";//热点文首次启动定时器的时间
    public static final String SHARE_ADV_PIC = "share_adv_pic";//分享图片的链接，用于广告分享到朋友圈
    public static final String SHARE_ADV_PIC_SHOW = "share_adv_pic_show";//分享到朋友圈是否显示广告分享图片
    public static final String SHARE_SPRING = "sharespring";
    public static final String HONGBAO_BANNER = "hongbaobanner";//红包banner
    public static final String REG_PRESENT = "reg_present";//激活礼包

    public static final String THE_ACCOUNT_BIND = "the_account_bind";//创建账号绑定手机号是否弹框

    /**
     * 启动页广告预加载
     */
    public static final String IS_PRELOAD = "is_preload";//启动页广告是否预加载的开关
    public static final String SPLASH_BAIDU_AD = "splash_baidu_ad";//启动页广告通过百度协议

    public static final String SPLASH_GDT = "splash_gdt";//记录启动页广点通

    public static final String SPLASH_BAIDU_AD_SHOW_TIME = "splash_baiduad_showtime";//记录启动页显示时间
    public static final String BACK_HOME_PLATFORM = "back_home_platform";//返回首页的平台

    /**
     * 重新计数和下载模板JS
     */
    public static final String PRELOAD_HTML_RECOUNT = "preload_html_recount";

    public static final String USER_LOG = "user_log";//用户操作关键日志

    /**
     * 直播流量控制开关
     */
    public static final String LIVE_INFORMATION_FLOW_CONTROL = "live_information_flow_control";
    public static final String LIVE_COMMENT = "live_comment";//直播评论
    public static final String LIVE_PRESENT = "live_present";//直播送礼

    /**
     * MODE_NIGHT and MODE_DAY are the two values to compare against what is kept under the MODE
     * key; they are not keys themselves. A read of MODE that returns neither string, for example
     * when nothing has been stored yet, matches neither constant, so callers need their own
     * default for that case.
     */
    public static final String MODE_NIGHT = "night";//夜间模式的值
    public static final String MODE_DAY = "day";//白天模式的值
    public static final String MODE = "mode";//缓存当前模式的key
    public static final String APP_VER = "app_ver";//缓存当前版本号的key
    public static final String IMAGE_MODE = "image_mode";//是否显示无图模式

    public static final String LUCKY_DESPOIL_TREASURE = "lucky_despoil_treasure";//幸运夺宝返利系统

    public static final String WHITE_USER_LIST = "white_user_list";//白名单功能

    /**
     * 评论点赞
     */
    public static final String COMMENT_BE_ZAN = "comment_be_zan";//被赞记录（缓存本地）

    /**
     * 评论回复
     */
    public static final String COMMENT_BE_REPLY = "comment_be_reply";//被回复记录（缓存本地）

    public static final String INTENT_TAG = "IntentTag";//启动绩效跳转常量
    /**
     * The intent targets form one int code space from 0 to 15 with no gaps. A new target needs an
     * unused number, currently 16 or above. Reusing a taken number would make two targets
     * indistinguishable to any code that switches on the value.
     */
    public static final int INTENT_TARGET_NEWS_DETAIL = 0;//文章正文页
    public static final int INTENT_TARGET_JOKE = 1;//阅读频道段子
    public static final int INTENT_TARGET_GALLERY = 2;//阅读频道图集
    public static final int INTENT_TARGET_HOT = 3;//阅读频道热点
    public static final int INTENT_TARGET_VIDEO = 4;//视频频道
    /**
     * This shares its description with INTENT_TARGET_VIDEO but is a different code, 5 rather than
     * 4. A check for one code does not match the other, so both have to be handled wherever video
     * targets are tested.
     */
    public static final int INTENT_TARGET_VIDEO_ALT = 5;//视频频道
    public static final int INTENT_TARGET_VIDEO_FLAT = 6;//视频频道平播
    public static final int INTENT_TARGET_GALLERY_LARGE = 7;//阅读频道图集大图
    public static final int INTENT_TARGET_BAIDU_IMAGES = 8;//阅读频道百图
    public static final int INTENT_TARGET_LOCAL = 9;//本地频道
    public static final int INTENT_TARGET_BAIDU_SINGLE_AD_GALLERY = 10;//百度单广告位图集
    public static final int INTENT_TARGET_BAIDU_DOUBLE_AD_GALLERY = 11;//百度双广告位图集
    public static final int INTENT_TARGET_NEWS_FLASH = 12;//阅读频道新闻快讯
    public static final int INTENT_TARGET_SPECIAL_NEWS_LIST = 13;//阅读频道特殊新闻列表
    /**
     * This field keeps 14 taken. Int constants like these are copied into callers at compile time,
     * so deleting the field would not remove 14 from code already compiled with it. Giving 14 to a
     * new meaning could collide with that code.
     */
    public static final int INTENT_TARGET_DEPRECATED = 14;//废弃
    public static final int INTENT_TARGET_GALLERY_WINDOW = 15;//图集橱窗页阅读频道
    /**
     * Intent的bundle传值的标识
     */
    public static final String INTENT_EXTRA_BUNDLE = "IntentExtraBundle";
    public static final String INVITE_PUSH_REGIST = "invite_push_regist";
    public static final String INVITE_PUSH_FIRST_POINTS = "invite_push_first_points";
    public static final String INVITE_PUSH_POINTS_REDUCE = "invite_push_points_reduce";
    /**
     * md5加密通讯录手机号
     */
    public static final String MD5_FOR_CONTACT = "MD5_for_contact";
    public static final String CLICK_HOT_COMMENT = "click_hot_comment";
    public static final String CLICK_PUSH_NEWS = "click_push_news";//点击热点文推送
    public static final String CLICK_APPRECIATE_THE_ADVERTISING = "click_appreciate_the_advertising";
    public static final String CLICK_SHOW_REWARD = "click_show_reward";
    public static final String CLICK_ADVANCED_READING = "click_advanced_reading";


    public static final String HOMEPAGE_REFRESH_NUMBER = "homepage_refresh_number";
    public static final String SYNC_CONTACT = "sync_contact";
    /**
     * 同步通讯录是否成功
     */
    public static final String SYNC_CONTACT_SUCCESS = "sync_contact_success";
    public static final String SYNC_CONTACT_CLOSE_IMG = "sync_contact_close_img";
    public static final String LAST_VERSION_NAME = "last_version_name";

    /**
     * 上次显示红包动画的时间
     */
    public static final String LAST_SHOW_BONUS_ANIMA_TIME = "last_show_bonus_anima_time";
    /**
     * 第二频道选择
     */
    public static final String SECOND_CHANNEL_SELECTED = "second_channel_selected";
    /**
     * 第二频道搁置状态
     */
    public static final String SECOND_CHANNEL_SHELVE_STATUS = "second_channel_shelve_status";

    //点击线下打卡小红点
    public static final String OFFLINE_TASK_RED_POINT_CLICK = "offline_task_red_point_click";
    //点击线上打卡小红点
    public static final String ONLINE_TASK_RED_POINT_CLICK = "online_task_red_point_click";
    //第一次进入显示红点
    public static final String FIRST_ENTER_SHOW_RED_POINT = "first_enter_show_red_point";
    //签到相关信息是否更改
    public static final String SIGN_ENTER_CHANGED = "sign_enter_changed";
    //点击问卷
    public static final String CLICK_QUESTIONNAIRE = "click_questionnaire";
    //添加快捷工具方式
    public static final String ADDED_SHORTCUT = "added_shortcut";
    //被赞点进到我的的消息列表
    public static final String CLICK_COMMENT_BE_ZAN = "click_comment_be_zan";
    //被回复点进到我的的消息列表
    public static final String CLICK_COMMENT_BE_REPLY = "click_comment_be_reply";
    //唤醒好友
    public static final String CLICK_WAKE_UP_FRIENDS = "click_wake_up_friends";

    //邀请好友点击
    public static final String CLICK_INVITE_TU = "click_invite_tu";

    /**
     * 是否是首次登录
     */
    public static final String IS_FIRST_LOGIN = "is_firth_login";

    /**
     * 是否记录过首次登录滚动数据
     */
    public static final String CAROUSEL_LOGIN_HINT = "carousel_login_hint";
    /**
     * 唤醒好友的时间
     */
    public static final String WAKE_FRIEND_TUER_TIME = "wake_friend_tuer_time";
    /**
     * 唤醒好友id
     */
    public static final String WAKE_FRIEND_TUER_ACCID = "wake_friend_tuer_accid";
    /**
     * 是否需要获取原生安装数据
     */
    public static final String NEED_GET_OPEN_INSTALL = "need_get_open_install";
    public static final String OPEN_INSTALL_INVITE_CODE = "open_install_invite_code";
    public static final String OPEN_INSTALL_SHAREPLAT = "open_install_shareplat";
    public static final String OPEN_INSTALL_FROM = "open_install_from";


    public static final String ENABLE_RESET_QID = "enable_reset_qid";
    public static final String TOUTIAO = "toutiao";
    public static final String END_KEY = "endkey";
    //签到完成的打开应用上报
    public static final String TYPE_OPEN_APP = "type_open_app";
    public static final String INSTALL_APP = "install_app";
    //是否要上报App安装信息
    public static final String NEED_UPLOAD_INSTALL_APP_LOG = "need_upload_install_app_log";


    /**
     * 阅读频道刷新间隔
     */
    public static final String CHANNEL_REFRESH_TIME = "channel_refresh_time";
    /**
     * 视频频道刷新间隔
     */
    public static final String VIDEO_CHANNEL_REFRESH_TIME = "video_channel_refresh_time";
    //推送离散时间参数
    public static final String VALID_TIME = "validTime";
    public static final String VIDEO_VALID_TIME = "videoValidTime";

    //推送消息离散时间
    public static final String MARK_TAB_VALID_TIME = "EastMarkTabValidTime";
    public static final String CODE_01000000 = "01000000";

    //运行时状态标记，默认关闭
    public static boolean inviteEnabled = false;
    /**
     * These flags, with inviteEnabled above, are mutable statics. They start false on every
     * process start, and nothing in this class persists them. They are not volatile, so a value
     * set on one thread is only guaranteed visible on another after some shared synchronization.
     */
    public static boolean shareLoginEnabled = false;
    public static boolean thirdStatusFlag = false;

    public static final String IS_SUPPORT_CUSTOM_NOTIFICATION = "is_support_custom_notification";
    public static final String NUM_OF_SUBSCRIBED_MARKS_WITHOUT_LOGIN = "num_of_subscribed_eastmark_without_login";
    public static final String IS_SYNC_MARK_GUIDE_VIEW_SHOWED = "is_sync_eastmark_guide_view_showed";
    public static final String WAKE_UP_SYNC_CONTACT_LAST_TIME = "wake_up_sync_contact_last_time";
    public static final String HAVE_READ_CONTACTS_PERMISSION = "have_read_contacts_permission";
    public static final String SHOULD_TRY_READ_CONTACTS_DIRECTLY = "should_try_read_contacts_directly";
    public static final String NEED_RECOGNIZE_TUER = "need_recognize_tuer";
    public static final String SPORT_VIEW_INFO = "sport_view_info";
    public static final String BONUS_FIRST_OPEN = "bonus_first_open";
    public static final String DEEPLINK_INTENT_TAG = "deeplinkIntentTag";
    /**
     * LIKE_PREFIX and DISLIKE_PREFIX below repeat "#" as a literal instead of being built from
     * this field. Changing the separator here would leave them still ending in "#".
     */
    public static final String SEPARATOR_HASH = "#";
    /**
     * Appending an id gives a string such as "like#42". Because "dislike#42" also contains and
     * ends with parts matching "like#", tests with contains or endsWith would match disliked
     * entries as well. startsWith("like#") tells the two apart.
     */
    public static final String LIKE_PREFIX = "like#";
    public static final String DISLIKE_PREFIX = "dislike#";
    public static final String NEWS_SELECT_ONCE_TIME = "news_select_once_time";
    //以毫秒计的时长
    public static final int DURATION_3_SECONDS = 3000;
    public static final int DURATION_2_SECONDS = 2000;
    /**
     * 3600000 is 60 minutes × 60 seconds × 1000 ms. As an int it fits well below Integer.MAX_VALUE
     * (2147483647). Multiplying it by 597 or more in int arithmetic overflows, since 597 × 3600000
     * = 2149200000, so convert to long before scaling it by many hours.
     */
    public static final int DURATION_ONE_HOUR = 3600000;
    public static final String READ_PUSH_NEWS_CACHE_URL = "read_push_news_cach_url";
    public static final String READ_PUSH_NEWS_COUNT = "read_push_news_count";
    public static final String READ_CACHE_URL = "read_cache_url";
    public static final String READ_COUNT = "read_count";
    public static final String FIRST_READ_CONTACT = "first_read_contact";
    public static final String PUSH_NUM = "push_num";


    public static String URL_PJSON = "https://" + AppConfig.ttv1Host + "/pjson";


    /**
     * Nothing is prepended here, so AppConfig.urlNewsRefresh must already carry the scheme and
     * must not end in "/". newsPoolUrl2 further down is built from the same two parts and
     * starts out equal to this string.
     */
    public static String URL_NEWS_POOL = AppConfig.urlNewsRefresh + "/newspool";

    /**
     * Like URL_NEWS_POOL, this takes its scheme from AppConfig.urlNewsRefresh. The result is
     * therefore http or https according to that value, not according to this class.
     */
    public static String OFFLINEURL = AppConfig.urlNewsRefresh + "/offline";

    /**
     * No scheme is prepended, so AppConfig.urlColumn must supply the scheme as well as the host.
     * The field is not final, so any code may assign another address here, and readers see it from
     * then on.
     */
    public static String columns02Url = AppConfig.urlColumn + "/columns02";
    //获取秘钥串地址
    public static String URL_GET_KEY = "https://" + AppConfig.urlSecret + "/getkey/key";
    //获取秘钥串地址2
    public static String URL_GET_KEY_HTTP = "http://" + AppConfig.urlSecret + "/getkey/key";

    /**
     * rankRealtimeUrl, rankSevenDaysUrl, rankThirtyDaysUrl and rankGrnUrl all share the ttv1Host
     * prefix and the /newsranklist path; they differ only in the last segment. All of them are
     * non-final, so each can be reassigned on its own.
     */
    public static String rankRealtimeUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/realtime";

    public static String rankSevenDaysUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/sevendays";

    public static String rankThirtyDaysUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/thirtydays";

    //获取jpush开关信息
    public static String jpushStatusUrl = "https://" + AppConfig.ttv1HostUrl1 + "/jpush/status";

    //内页
    public static String URL_PJSON_TOP = "https://" + AppConfig.ttv1Host + "/pjson/top";
    //类似新闻推荐列表页面

    public static String URL_SIMILAR_NEWS = "https://" + AppConfig.ttv1HostUrl1 + "/fenci/similar";

    /**
     * The platform segment "android" is fixed in the path of both this address and secondTtggUrl
     * below. Nothing in this class varies it.
     */
    public static String startTtggUrl = "https://" + AppConfig.ttkpHost + "/startttgg/android";

    public static String secondTtggUrl = "https://" + AppConfig.ttkpHost + "/secondttgg/android";

    //意见反馈的问题反馈上传日志
    public static String URL_FEEDBACK_SUGGEST = "https://" + AppConfig.ttkpHost + "/feedback/suggest";

    //注册激活成功后发送注册信息到服务器

    public static String regActiveUrl = "https://" + AppConfig.ttkpHost + "/sendmsg/reg_active";

    //请求排行榜接口
    public static String toplistUrl = "https://" + AppConfig.ttkpHost + "/toplistv2";

    //请求自己的排行榜页面
    public static String toplistSelfUrl = "https://" + AppConfig.ttkpHost + "/toplistv2/self";

    //请求推送通道配置接口
    public static String URL_PUSH_CONFIG = "https://" + AppConfig.ttkpHost + "/sendmsg/config?plantform=android";

    //手动录入邀请码
    public static String URL_TYPE_INVITATION_CODE = "https://" + AppConfig.ttkpHost + "/invitation/type_invitation_code";

    //手动录入邀请码前校验邀请码是否合法
    public static String URL_CAN_TYPE_INVITATION_CODE = "https://" + AppConfig.ttkpHost + "/invitation/can_type_code";
    //阅读任务完成
    public static String taskReadNewsUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/read_news";
    //阅读推送任务完成
    public static String taskReadPushNewsUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/read_push_news";
    //阅读广告完成
    public static String taskReadAdvUrl = "https://" + AppConfig.ttkpHost + "/taskfinish/read_adv";
    //首次反馈完成接口
    public static String URL_TASK_FIRST_FEEDBACK = "https://" + AppConfig.ttkpHost + "/taskfinish/first_feedback";

    //绑定微信
    public static String taskBindWeixinUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_weixin";
    //签到任务完成
    public static String signUrl = "https://" + AppConfig.ttkpHost + "/sign";

    //获取天气

    public static String URL_WEATHER_PAGE = "https://m.weather.example/toutiao/%s.html";

    /**
     * statOnlineUrl and the other tttjHost statistics URLs below (install, click, share, push,
     * login-from and friend reports) all read AppConfig.tttjHost once. A host change has to be in
     * place before this class initializes to move them together.
     */
    public static String statOnlineUrl = "https://" + AppConfig.tttjHost + "/appstatistics/online";

    /**
     * statInstall02Url just below differs from this address only by the "02" suffix on the last
     * segment. They are separate endpoints, and each is its own field.
     */
    public static String statInstallUrl = "https://" + AppConfig.tttjHost + "/appstatistics/install";

    //新版的安装上报
    public static String statInstall02Url = "https://" + AppConfig.tttjHost + "/appstatistics/install02";
    //点击
    public static String URL_STAT_CLICK = "https://" + AppConfig.tttjHost + "/appstatistics/click";
    //分享
    public static String statShareUrl = "https://" + AppConfig.tttjHost + "/appstatistics/share";
    //推送消息展示上报
    public static String statMiPushUrl = "https://" + AppConfig.tttjHost + "/appstatistics/mipush";
    /**
     * 搜索 - 关键词
     */
    //新闻搜索
    public static String URL_SEARCH = "https://" + AppConfig.miniSearchHostAlt + "/search_all/appsearch";

    /**
     * 获取热词的地址
     */
    public static String URL_HOT_WORDS = "https://" + AppConfig.newsHotWords + "/hotwordsapp/hot";

    /**
     * This address uses http and already carries the query "?type=now". Further parameters must
     * therefore be joined with "&"; a second "?" would become part of the value of type.
     */
    public static String URL_HOT_WORDS_NOW = "http://" + AppConfig.miniSearchHostAlt + "/hotwords/hot?type=now";

    //检测当前APP是否有新版本
    public static String UPDATE_SCENE = "https://" + AppConfig.configHost + "/android/updateinfov2.dat";

    /**
     * 自定义更新城市
     */
    public static final String URL_WEATHER_CITY_DATA = "https://weather.example/data/city/%s.js";


    /**
     * AppConfig.configHost also backs UPDATE_SCENE, the polling, login, password,
     * notification-cleaning and interest-tag endpoints below. All of them are fixed at class
     * initialization from the same field.
     */
    public static String URL_SOFTWARE_UPDATE = "https://" + AppConfig.configHost + "/software/update";

    //记录 日打开/关闭 上报
    public static String useTimeUrl = "https://" + AppConfig.configStatHost + "/android/tongji/usetime.dat";

    //记录 用户在线截图
    public static String URL_APP_ONLINE = "https://" + AppConfig.ttotHost + "/apponline/online";

    //收藏的缓存地址
    public static String URL_COLLECTION_SINGLE_IMPORT = "https://" + AppConfig.favoriteUrl + "/collection/newcol/singleimport";

    //批量导入收藏
    public static String URL_COLLECTION_BATCH_IMPORT = "https://" + AppConfig.favoriteUrl + "/collection/newcol/batchimport";

    //批量删除收藏
    public static String URL_COLLECTION_DELETE = "https://" + AppConfig.favoriteUrl + "/collection/newcol/delcol";

    //获取用户某种状态的收藏列表
    public static String URL_COLLECTION_GET_NEWS = "https://" + AppConfig.favoriteUrl + "/collection/getnews";

    //获取用户的收藏列表
    public static String URL_COLLECTION_GET_USER_NEWS = "https://" + AppConfig.favoriteUrl + "/collection/newcol/getusernews";

    //获取签到信息
    public static String URL_GET_SIGN_INFO = "https://" + AppConfig.ttkpHost + "/sign/get_sign_info";

    //定向消息合并接口
    public static String messageBlendUrl = "https://" + AppConfig.ttkpHost + "/messagelist/blend_with_directional";

    //微信分享之后需要请求后台的接口，防止重复派发任务完成标志
    public static String URL_HONGBAO_FIRST_LOGIN = "https://" + AppConfig.ttkpHost + "/hongbao/first_login";

    //扫一扫获取的专栏id信息，请求后台将rss推荐栏目信息返回
    public static String URL_RSS = "https://" + AppConfig.ttkpHost + "/news/rssv2";

    //下载apk链接
    public static String URL_DOWNLOAD = AppConfig.downloadUrl;

    //下载广告上报接口
    public static String URL_ORDER_STATISTICS = "https://" + AppConfig.statisticsKpUrl + "/api/statistics/order.php";


    /**
     * This is the same string as URL_ORDER_STATISTICS, so requests made through either name go to
     * the same address. Both are non-final, however, so reassigning one leaves the other
     * unchanged.
     */
    public static String URL_ORDER_STATISTICS_ALT = "https://" + AppConfig.statisticsKpUrl + "/api/statistics/order.php";

    //后台获取全局变量
    public static String globalConfigUrl = "https://" + AppConfig.ttkpHost + "/global/config";

    //后台获取点对点配置信息
    public static String signalConfigUrl = "https://qid.example/" + "signal/config";

    //长连接配置
    public static String URL_POLLING_CONFIG = "https://" + AppConfig.configHost + "/polling/config";

    //获取赚钱签到活动页
    public static String URL_ACTIVITY_ONE = "https://" + AppConfig.ttkpHost + "/activityone?";

    public static String URL_SUP_LOCAL_NEWS = "https://" + AppConfig.newsSupInfo + "/suptopnews_local/getnews";


    //推荐栏目列表页上下拉时对新闻的点赞和排斥
    public static final String URL_ZAN = "https://" + AppConfig.zanUrl + "/pjson/zan";
    public static final String URL_CAI = "https://" + AppConfig.zanUrl + "/pjson/cai";

    //本地栏目新闻检测是否有新新闻
    public static final String checkNewsUrl = AppConfig.urlLocalNews + "/checknews";

    /**
     * AppConfig.urlUserVisitLog is used with no scheme added, so it must already begin with one.
     * If it does not, the result is a relative-looking string with no scheme.
     */
    public static final String URL_WAP_DATA = AppConfig.urlUserVisitLog + "/getwapdata/data";

    //向后台上报前台在线时间
    public static final String URL_ONLINE = "https://" + AppConfig.urlOnlineUplog + "/online/online";

    //独立控制新闻框架的样式，新闻内页样式（背景颜色，字体大小）等
    public static final String URL_ALL_CSS = "https://" + AppConfig.urlDetailStyle + "/app/allcss";

    //新版评论相关
    public static final String URL_COMMENT_REPLY = "https://" + AppConfig.urlAboutComment + "/comment/api/v5/comment/reply";
    /**
     * The %s sits inside the path, so callers must fill it, for example with String.format, before
     * making a request. With the argument "abc" the path becomes /comment/api/v4/abc/commentreply.
     * Sent unformatted, the literal "%s" would stay in the URL.
     */
    public static final String URL_COMMENT_REPLY_LIST = "https://" + AppConfig.urlAboutComment + "/comment/api/v4/%s/commentreply";
    public static final String URL_COMMENT = "https://" + AppConfig.urlAboutComment + "/comment/api/v4/comment";
    /**
     * The comment endpoints mix API versions: v4 for the comment list, report and user reviews, v5
     * for reply and ding, and v5.1 here. Each path is written out separately, so a version change
     * means editing each field involved.
     */
    public static final String URL_COMMENT_TO = "https://" + AppConfig.urlAboutComment + "/comment/api/v5.1/comment/to";

    public static final String URL_DING_TO = "https://" + AppConfig.urlAboutComment + "/comment/api/v5/ding/to";

    public static final String URL_COMMENT_REPORT = "https://" + AppConfig.urlAboutComment + "/comment/api/v4/report";
    /**
     * Like URL_COMMENT_REPLY_LIST, this takes exactly one %s format argument in the middle of the
     * path. It must be formatted before use.
     */
    public static final String URL_USER_REVIEWS = "https://" + AppConfig.urlAboutComment + "/comment/api/v4/%s/userreviews";

    //屏蔽后台请求，向服务器提交需要屏蔽的新闻
    public static final String URL_MACHINE_FILTER = "https://" + AppConfig.ttkpHost + "/specialapi/android_machine_filter";

    public static final String URL_COMMISSION = "https://" + AppConfig.ttkpHost + "/commission";

    /**
     * The address ends with "/page/", so the page number is appended directly. For example, page 2
     * gives ".../commission/detail_with_page/page/2".
     */
    public static final String URL_COMMISSION_DETAIL_PAGE = "https://" + AppConfig.ttkpHost + "/commission/detail_with_page/page/";
    public static final String URL_COMMISSION_TAKE = "https://" + AppConfig.ttkpHost + "/commission/take";
    public static final String URL_COMMISSION_TAKE_PRESENT = "https://" + AppConfig.ttkpHost + "/commission/take_present";

    /**
     * These two addresses differ only in the actid query value. They are full literals and do not
     * depend on AppConfig, so host changes made there do not reach them.
     */
    public static final String URL_NOR_ACT_19 = "https://lottery.example/NorAct/?actid=19";
    public static final String URL_NOR_ACT_36 = "https://lottery.example/NorAct/?actid=36";
    /**
     * The agreement, theme and questions addresses from here down to URL_TTKB_QUESTIONS are
     * complete literals on one fixed host. They are not affected by any AppConfig field.
     */
    public static final String URL_AGREEMENT = "https://portal.example/share/license/agreement.html";

    public static final String URL_TTKB_AGREEMENT = "https://portal.example/share/license/ttkb_agreement.html";

    public static final String URL_THEME_JSON = "https://portal.example/share/mtheme_json";
    /**
     * This differs from URL_THEME_JSON only by the "test_" prefix on the last segment. Choosing
     * between the two is left to callers; nothing here switches them.
     */
    public static final String URL_TEST_THEME_JSON = "https://portal.example/share/test_mtheme_json";

    public static final String URL_QUESTIONS = "https://portal.example/share/license/questions.html";
    public static final String URL_TTKB_QUESTIONS = "https://portal.example/share/license/ttkb_questions.html";

    /**
     * 视频接口
     */
    public static final String videoColumnsUrl = AppConfig.videoBaseUrl + "/columns";

    //普通视频页面的接口
    public static final String videoGetUrl = AppConfig.videoBaseUrl + "/getvideos";

    //平播视频页面的接口
    public static final String videoMoreUrl = AppConfig.videoBaseUrl + "/morevideos";

    //启动页请求  限时礼物 红包雨 金币雨
    public static final String sWindowUrl = "https://" + AppConfig.ttkpHost + "/activityv2/s_window";
    //启动页 限时礼物 红包雨 金币雨 点击上报
    public static final String sWindowLogUrl = "https://" + AppConfig.ttkpHost + "/activityv2/s_window_log";
    //评论任务完成
    public static final String URL_TASK_PINGLUN = "https://" + AppConfig.ttkpHost + "/taskfinishnew/pinglun";

    public static final String URL_TASK_SHOW_INCOME = "https://" + AppConfig.ttkpHost + "/taskfinishnew/show_income";

    public static final String URL_TASK_FIRST_ACCURATE_ORDER = "https://" + AppConfig.ttkpHost + "/taskfinishnew/first_accurate_order";


    /**
     * 芒果广点内页广告和热点广告
     */
    public static final String adAppUrl = "https://" + AppConfig.urlNativeAdv + "/admethod/appad";

    //芒果广告上传
    public static String dspOpenUrl = "https://" + AppConfig.urlDspAdUpload + "/dspdatalog/appopen";
    /**
     * URL_DSP_APP_SHOW and URL_DSP_APP_CLICK are final, while dspOpenUrl above, on the same
     * AppConfig.urlDspAdUpload host, is not. Only the open URL can be replaced at run time.
     */
    public static final String URL_DSP_APP_SHOW = "https://" + AppConfig.urlDspAdUpload + "/dspdatalog/appshow";
    public static final String URL_DSP_APP_CLICK = "https://" + AppConfig.urlDspAdUpload + "/dspdatalog/appclick";


    public static final String userStatusUrl = "https://" + AppConfig.ttkpHost + "/user/status";
    public static final String URL_WEEK_PRESENT = "https://" + AppConfig.ttkpHost + "/weekpresent";

    public static final String URL_WEEK_PRESENT_TAKE = "https://" + AppConfig.ttkpHost + "/weekpresent/take";

    /**
     * AppConfig.urlVideoAct is used with no scheme prepended, so it must carry its own. The
     * "/getwapdata" path here matches the one URL_WAP_DATA appends to a different base.
     */
    public static final String videoActUrl = AppConfig.urlVideoAct + "/getwapdata/videoact";
    public static final String URL_OLYMPIC = "https://" + AppConfig.ttkpHost + "/olympic";
    public static final String URL_NEWS_CLOSE = "https://" + AppConfig.closeNews + "/newsoperate/close";


    //查看用户是否中奖
    public static final String URL_HAS_RECEIVED_PRESENT = "https://lottery.example/duobao/hasReceivedPresent";
    /**
     * The address ends with "accid=", so the account id is appended as the query value. Characters
     * such as "&", "#" or spaces in that id would break the query unless the id is URL-encoded
     * first.
     */
    public static final String URL_LIVE_SHARE = "https://portal.example/newsliveplay/share/index.html?accid=";
    public static final String URL_RED_PACKET_GUIDE = "https://" + AppConfig.urlDuiduikan + "/duobao/redPacketGuide";

    //直播
    /**
     * 创建直播间
     * 参数：accid
     * token
     * title
     * cover
     * address
     */
    public static final String liveCreateRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/createRoom";

    /**
     * 结束直播间
     * 参数：accid
     * token
     * chatroomid
     * startTime 开播时间
     * endTime
     * hasPresent 0 无送礼 1有送礼
     * presentNum 礼物数
     * presentAmount 礼物总价值
     * newChlick 是否点击头像 0未未点击 1有点击
     */
    public static final String liveFinishRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/finishRoom";

    /**
     * 获取主播信息
     * 参数：accid
     * anchorid
     */
    public static final String URL_LIVE_USER_AUTHORITY = "https://" + AppConfig.liveShow + "/liveshow/getuserauthority";

    /**
     * 上传主播头像
     * 参数：accid
     * portrait  64bit
     */
    public static final String URL_LIVE_UPLOAD_PORTRAIT = "https://" + AppConfig.liveShow + "/liveshow/uploadportrait";

    /**
     * 成功登录直播页注册用户信息
     * 参数：accid
     * nickName
     * headUrl
     */
    public static final String URL_LIVE_REGISTER = "https://" + AppConfig.liveShow + "/liveshow/registlive";

    /**
     * 用户直播统计历史数据记录
     * 参数：accid
     */
    public static final String URL_LIVE_HISTORY = "https://" + AppConfig.liveShow + "/liveshow/history";

    /**
     * 直播用户 获取关注列表
     */
    public static final String URL_LIVE_FOLLOW_LIST = "https://" + AppConfig.liveShow + "/liveshow/followlist";

    /**
     * 直播用户  查看  粉丝 列表
     */
    public static final String URL_LIVE_FANS_LIST = "https://" + AppConfig.liveShow + "/liveshow/fanslist";

    /**
     * 直播 关注/ 取消关注
     */
    public static final String URL_LIVE_FOLLOW_OR_CANCEL = "https://" + AppConfig.liveShow + "/liveshow/followOrcancel";

    /**
     * 直播 房间页，如果主播则获取主播信息
     */
    public static final String URL_LIVE_USER_INFO = "https://" + AppConfig.liveShow + "/liveshow/getliveuserinfo";

    /**
     * 直播 点击观众，获取观众信息
     */
    public static final String URL_LIVE_OTHER_USER_INFO = "https://" + AppConfig.liveShow + "/liveshow/getotheruserinfo";

    /**
     * 直播房间  主播点击观众头像  获取观众信息
     */
    public static final String liveAudienceInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/getaudienceinfo";
    /**
     * 直播房间    删除观众访问历史数据     历史列表长摁
     */
    public static final String URL_LIVE_DELETE_VISITOR_HISTORY = "https://" + AppConfig.liveShow + "/liveshow/delvisiterhis";

    /**
     * 直播房间   获取访问 历史数据 记录 观众
     */
    public static final String liveVisitorNumUrl = "https://" + AppConfig.liveShow + "/liveshow/visiternum";

    /**
     * 获取房间列表
     */
    public static final String URL_LIVE_ROOMS = "https://" + AppConfig.liveShow + "/liveshow/liveRooms";

    /**
     * 观众进入房间
     */
    public static final String liveEnterUrl = "https://" + AppConfig.liveShow + "/liveshow/enter";
    /**
     * 观众退出房间
     */
    public static final String liveOutRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/outroom";
    /**
     * 直播点赞
     * 参数：accid
     * chatroomid
     */
    public static final String liveClickLikeUrl = "https://" + AppConfig.liveShow + "/liveshow/clicklike";

    /**
     * 通过房间 id 获取详细信息
     * 参数：accid
     * chatroomid
     */
    public static final String liveRoomInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/roomInfoByRoomkey";

    /**
     * 不感兴趣反馈上报
     */
    public static final String URL_SUBMIT_REASON = "https://" + AppConfig.urlErrorUpload + "/newsoperate/subreason";

    /**
     * 不感兴趣列表获取
     */
    public static final String URL_GET_REASON = "https://" + AppConfig.urlErrorUpload + "/newsoperate/getreason";

    /**
     * 获取通讯录用户唯一标识
     */
    public static final String URL_CONTACTS_GUID = "https://" + AppConfig.ttkpHost + "/contacts/s_guid";

    /**
     * URL_CONTACTS_GUID above is this same prefix plus "/s_guid", but it is written out in full.
     * Both still read the one ttkpHost value at class initialization.
     */
    public static final String URL_CONTACTS = "https://" + AppConfig.ttkpHost + "/contacts";
    //获取通讯录好友
    public static final String URL_CONTACT_FRIENDS = "https://" + AppConfig.loadContact + "/dfh_dingyue/dftttxl";

    /**
     * Every liveshow endpoint in this class, from liveCreateRoomUrl to this one, is built on
     * AppConfig.liveShow. The exception is URL_LIVE_ROOM_INFO_BY_KEY, which takes its whole prefix
     * from AppConfig.liveRoomBaseUrl instead.
     */
    public static final String liveCountStateUrl = "https://" + AppConfig.liveShow + "/liveshow/countstate";
    //上传录音
    //参数：accid liveshowid
    public static final String URL_AUDIO_UPLOAD = "https://" + AppConfig.urlVoiceUpload + "/audio/uploadservlet";

    //反馈问卷提交
    public static final String URL_SUBMIT_QUESTION = "https://" + AppConfig.urlFeedbackSubquestion + "/newsoperate/subquestion";

    //问题列表获取
    public static final String URL_GET_ANSWER = "https://" + AppConfig.urlFeedbackGetanswer + "/newsoperate/getanswer";

    //帮助与反馈问卷获取
    public static final String URL_GET_ANSWER_NEW = "https://" + AppConfig.urlFeedbackGetanswerNew + "/newsoperate/getanswernew";

    //评论的点赞和评论列表
    public static final String URL_PINGLUN_LIST = "https://" + AppConfig.ttkpHost + "/interactive/get_pinglun_list_by_pg";
    public static final String URL_ZAN_LIST = "https://" + AppConfig.ttkpHost + "/interactive/get_zan_list_by_pg";

    //前台收到极光推送时上报后台
    public static final String reportPushLogUrl = "https://" + AppConfig.urlUserReportLog + "/report/pushlog";

    public static final String needUserLogUrl = "https://" + AppConfig.configHost + "/needuserlog/index";

    public static final String URL_CPUSO_PATCHED = "https://" + AppConfig.configHost + "/cpuso/patched";
    // qid
    public static String qidGroupUrl = "https://" + AppConfig.urlApi + "/qid/qidgroup";
    // 上报极光推送状态
    public static String URL_STAT_ALL_PUSH = "https://" + AppConfig.tttjHost + "/appstatistics/allpush";
    /**
     * URL_SEND_MESSAGE, URL_LOGIN_WITH_MESSAGE and URL_LOGIN_WITH_TOKEN share the /globaluc path
     * on configHost. The two changepwd addresses below sit on the same host under a different
     * path.
     */
    public static final String URL_SEND_MESSAGE = "https://" + AppConfig.configHost + "/globaluc/sendmessage";//下发短信
    public static final String URL_LOGIN_WITH_MESSAGE = "https://" + AppConfig.configHost + "/globaluc/loginwithmessage";//登录

    public static final String URL_LOGIN_WITH_TOKEN = "https://" + AppConfig.configHost + "/globaluc/loginwithtoken";//自动登录
    public static final String URL_CHANGE_PWD_UPDATE = "https://" + AppConfig.configHost + "/changepwd/update";
    public static final String URL_CHANGE_PWD_GET_SMS = "https://" + AppConfig.configHost + "/changepwd/getsms";

    public static String URL_GYUANS_READ_NEWS = "https://" + AppConfig.urlYeziAdv + "/gyuans/readnews";
    public static String URL_GYUANS_REPORT = "https://" + AppConfig.urlYeziAdv + "/gyuans/report";
    //异常日志上报接口
    public static String appErrorUrl = "https://" + AppConfig.urlReportError + "/apperror/porte";

    //清除评论通知
    public static final String URL_CLEAN_PINGLUN_NOTIFICATION = "https://" + AppConfig.configHost + "/cleannotifaction/pinglun";
    public static final String URL_CLEAN_ZAN_NOTIFICATION = "https://" + AppConfig.configHost + "/cleannotifaction/zan";
    public static final String URL_INTERACTIVE_NUMS = "https://" + AppConfig.configHost + "/interactive/nums";

    public static final String URL_USER_ALL_DFH = "https://" + AppConfig.urlDfh + "/dfh_dingyue/useralldfh";

    /**
     * URL_PIC_NEWS_POOL and picColumnsUrl are non-final, while URL_PIC_MORE, on the same
     * AppConfig.urlImagesNews host, is final. Only the first two can be reassigned at run time.
     */
    public static String URL_PIC_NEWS_POOL = "https://" + AppConfig.urlImagesNews + "/app_pic/picnewspool";

    public static String picColumnsUrl = "https://" + AppConfig.urlImagesNews + "/app_pic/columns";

    //东方号接口
    public static final String URL_DFH_SUBSCRIBE = "https://" + AppConfig.urlDfh + "/dfh_dingyue/dydfh";
    /**
     * URL_DFH_SUBSCRIBE above and each address from here through URL_DFH_SEARCH have a gzip
     * counterpart further down. The counterpart inserts "/gzip" before the last path segment, so
     * /dfh_dingyue/zddfh becomes /dfh_dingyue/gzip/zddfh. These plain forms are final, while their
     * gzip counterparts are not.
     */
    public static final String URL_DFH_TOP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/zddfh";
    public static final String URL_DFH_RECOMMEND = "https://" + AppConfig.urlDfh + "/dfh_dingyue/tjdfh";
    public static final String URL_DFH_SYNC = "https://" + AppConfig.urlDfh + "/dfh_dingyue/syncdfh";
    public static final String URL_DFH_GET_NEWS = "https://" + AppConfig.urlDfh + "/dfh_news/getnews";
    public static final String URL_DFH_TYPES = "https://" + AppConfig.urlDfh + "/dfh_news/types";
    public static final String URL_DFH_GET_USER = "https://" + AppConfig.urlDfh + "/dfh_dingyue/getdfhuser";
    public static final String URL_DFH_ALL_TYPES = "https://" + AppConfig.urlDfh + "/dfh_dingyue/alldfhtype";
    public static final String URL_DFH_GET_ALL = "https://" + AppConfig.urlDfh + "/dfh_dingyue/getalldfh";
    public static final String URL_DFH_SEARCH = "https://" + AppConfig.urlDfh + "/dfh_dingyue/searchdfh";

    //直播间红包相关接口
    //获取直播间红包列表
    public static String zhiboQueryBalanceUrl = "https://" + AppConfig.lianghuiZhiboUrl + "/zhibo/queryBalanceApi";
    //充值页
    public static String URL_LIVE_RECHARGE = "https://" + AppConfig.lianghuiZhiboUrl + "/zhibo/recharge";
    //打开直播间红包信息
    public static final String zhiboSpendUrl = "https://" + AppConfig.lianghuiZhiboUrl + "/zhibo/spendApi/";
    /**
     * Like zhiboSpendUrl, this ends with "/", so the next path segment is appended without a leading
     * slash.
     */
    public static final String URL_SPEND_NEW = "https://" + AppConfig.lianghuiZhiboUrl + "/zhibo/spendApiNew/";
    public static final String URL_LIVE_SOCKET = "http://" + AppConfig.lianghuiZhiboSocketUrl;

    //转轮盘请求
    public static final String tempBdUrl = "https://" + AppConfig.ttkpHost + "/tempbd/index";
    //图集相关的接口，首先会触发上下图集然后会触发本图的请求
    public static final String URL_PIC_MORE = "https://" + AppConfig.urlImagesNews + "/app_pic/picmore";
    //兴趣标签
    public static final String URL_INTEREST_TAGS = "https://" + AppConfig.configHost + "/interest/tags";
    public static final String URL_POSITION = "https://" + AppConfig.urlDingwei + "/toutiao_position/get";

    //请求后台红包评论推送状态，用于使用通知栏通知
    public static final String URL_TASK_PINGLUN_BE = "https://" + AppConfig.ttkpHost + "/taskfinishnew/pinglun_be";
    //统计APP下载按钮点击次数
    public static final String URL_APP_DOWN_BUTTON_CLICK = "https://" + AppConfig.configHost + "/stat/app_down_button_click";

    //首页推荐栏目的所有接口
    public static final String columnsAllUrl = "https://" + AppConfig.ttv1HostUrl1 + "/app/columnsall";

    /**
     * 芒果广点首页广告和热点广告
     */
    public static final String URL_NATIVE_AADVS = "https://" + AppConfig.urlNativeAdv + "/admethod/aadvs";

    /**
     * 旧版本频道接口(用于下拉刷新)
     */
    public static final String columnDownUrl = "https://" + AppConfig.ttv1HostAlt + "/app/columndown";
    /**
     * 芒果广告大图详情内页接口
     */
    public static final String URL_NATIVE_AD_DETAIL = "https://" + AppConfig.urlNativeAdv + "/admethod/detail";

    public static final String URL_PUSH_HISTORY = "https://" + AppConfig.historyPushInfo + "/upushh/sph";

    public static final String URL_SEARCH_SUGGEST = "https://" + AppConfig.newsSearchWords + "/sug";

    // 搜索引擎 - 新闻搜索
    public static String URL_NEWS_SEARCH = "https://" + AppConfig.miniSearchHostAlt + "/search_all/appsearch";

    // 搜索引擎
    public static String URL_SEARCH_ACTIVE = "https://" + AppConfig.urlSearchUpload + "/dftt360searchdata/active";

    // 上传页面显示次数
    public static String URL_SEARCH_ONLINE = "https://" + AppConfig.urlSearchUpload + "/dftt360searchdata/online";

    /**
     * This address is built with http rather than https, as are URL_WEB_SEARCH, URL_VIDEO_SEARCH,
     * URL_VIDEO_SEARCH_GZIP and searchXianggangUrl. Changing the scheme means editing each of
     * those literals.
     */
    public static final String URL_SEARCH_RELATED = "http://" + AppConfig.compositeSearchWords + "/related";

    //searchapi 主站
    public static final String URL_WEB_SEARCH = "http://" + AppConfig.compositeSearchWords + "/mwebsearch";

    // 搜索引擎 - 视频搜索
    public static String URL_VIDEO_SEARCH = "http://" + AppConfig.miniSearchHost + "/search_all/appsearchvideo";

    /**
     * 微头条====================================
     */
    //获取用户的详情页红包
    public static String rewardApiUrl = "https://" + AppConfig.lianghuiZhiboUrl + "/reward/rewardapi";

    public static String URL_DFH_NEWS_REWARDS = "https://" + AppConfig.urlDfh + "/dfh_dingyue/newsrewards";
    //微头条还剩多少钱
    public static String URL_DFH_REWARD_DETAIL = "https://" + AppConfig.urlDfh + "/dfh_dingyue/rewdetail";
    //获取微头条的动态
    public static String URL_DFH_REWARD_DYNAMIC = "https://" + AppConfig.urlDfh + "/dfh_dingyue/rewdynamic";
    //检查支付宝的状态
    public static String checkAlipayUrl = "https://" + AppConfig.lianghuiZhiboUrl + "/reward/checkAlipayStatus";


    //芒果广告最新
    public static final String URL_NATIVE_VIDEO_PLAY_AD = "https://" + AppConfig.urlNativeAdv + "/admethod/appvideoplayad";

    ///统计收到极光激活用户
    public static String URL_STAT_LOGIN_FROM = "https://" + AppConfig.tttjHost + "/appstatistics/loginfrom";

    //焕星群接口
    public static String appWakeupUrl = "https://" + AppConfig.awakenAppLog + "/app_logging/appwakeup";
    /**
     * unionApiUrl and unionOvertimeUrl share AppConfig.urlUnionAd. unionDefAdvsUrl, further down,
     * uses AppConfig.urlPreAd instead, so the union endpoints can resolve to different hosts.
     */
    public static final String unionApiUrl = "https://" + AppConfig.urlUnionAd + "/union/api";
    public static final String unionOvertimeUrl = "https://" + AppConfig.urlUnionAd + "/union/overtime";

    //直播封面接口
    public static String URL_LIVE_ROOM_INFO_BY_KEY = AppConfig.liveRoomBaseUrl + "/liveshow/roomInfoByRoomkey";
    /**
     * 拼接获取广点通用户行为转化，唤起上报的链接
     */
    public static String gdtConvUrl = "https://t.gdt.qq.com/conv/app/";
    public static final String URL_DFH_GUESS_LIKE = "https://" + AppConfig.urlDfh + "/dfh_dingyue/cnxhdfh";
    //同步回忆好友
    public static final String URL_SYNC_FRIENDS = "https://" + AppConfig.urlAwaken + "/dfh_dingyue/tongbuhy";
    //回忆好友
    public static final String URL_GET_CONTACT_WAKE = "https://" + AppConfig.urlAwaken + "/dfh_dingyue/gettxlhx";
    //催促好友
    public static final String URL_WAKE_FLAG = "https://" + AppConfig.urlAwaken + "/dfh_dingyue/hxflag";
    public static final String URL_WAKE_UP = "https://" + AppConfig.urlAwaken + "/dfh_dingyue/huanxing";
    //上报已添加好友
    public static final String URL_STAT_WAKE_FRIEND = "https://" + AppConfig.tttjHost + "/appstatistics/hxfriend";
    /**
     * AppConfig.urlApi also backs qidGroupUrl. Both are fixed when this class initializes, and a
     * later change to urlApi reaches neither.
     */
    public static final String URL_AWAKEN_CONFIG = "https://" + AppConfig.urlApi + "/awaken/config";

    //焕星:发送站内信
    public static final String URL_WAKE_PUSH_LOG = "https://" + AppConfig.urlAwakenLog + "/huanxinghylog/djhxpush";
    //请求公告
    public static final String URL_ANNOUNCEMENT = "https://" + AppConfig.ttkpHost + "/announcement";
    //获取零钱的余额
    public static final String URL_POCKET_MONEY_BALANCE = "https://" + AppConfig.ttuserHost + "/ucenter/pocketmoney/getbalance";
    //获取流水信息
    public static final String URL_POCKET_MONEY_LOG = "https://" + AppConfig.ttuserHost + "/ucenter/pocketmoney/getlog";

    public static final String URL_BONUS_LOG = "https://" + AppConfig.ttuserHost + "/ucenter/bonus/getlog";

    public static final String URL_WAKEUP_APPRENTICE_LIST = "https://" + AppConfig.ttkpHost + "/Invitenew/wakeup_apprentice_list";

    public static final String myApprenticeListUrl = "https://" + AppConfig.ttkpHost + "/Invitenew/my_apprentice_list";
    public static String URL_CAN_TYPE_MASTER_CODE = "https://" + AppConfig.ttkpHost + "/invitefriends/can_type_code";
    public static String URL_TYPE_MASTER_CODE = "https://" + AppConfig.ttkpHost + "/invitefriends/type_master_code";
    /**
     * This is the URL_TYPE_MASTER_CODE path with "/debug" inserted after the host. Both are fixed
     * here, and any choice between them is made by callers.
     */
    public static String URL_DEBUG_TYPE_MASTER_CODE = "https://" + AppConfig.ttkpHost + "/debug/invitefriends/type_master_code";
    //签到等判断师徒关系
    public static String URL_CHECK_INVITE = "https://" + AppConfig.ttkpHost + "/invitefriends/check_invite";

    /**
     * This differs from URL_CHECK_INVITE in its path prefix: "/Invitenew", with a capital I,
     * rather than "/invitefriends". URI paths are case-sensitive, so the capital letter is part of
     * the address.
     */
    public static String URL_CHECK_INVITE_NEW = "https://" + AppConfig.ttkpHost + "/Invitenew/check_invite";

    //绑定手机任务完成
    public static String URL_TASK_BIND_MOBILE = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_mobile";
    public static String drawHistoryUrl = "https://" + AppConfig.drawHistory + "/api/drawhistory.php";
    //广告上传错误
    public static String localAdErrorUrl = "https://" + AppConfig.urlReportOcpaResult + "/adstatistical/localaderror";
    public static String URL_DETAIL_OP_INFO = "https://" + AppConfig.detailUaUpLog + "/detailopinfo/opinfo";
    /**
     * 体育分频道接口地址,用于请求体育频道接口
     */
    public static String URL_SPORTS_INDEX_MATCH = "http://" + AppConfig.sportInfoUrl + "/dfsports_h5/indexmatch";
    //签到的三级联动，累积排行
    public static final String URL_MONEY_RANK = "https://" + AppConfig.ttkpHost + "/moneyrank";
    public static String unionDefAdvsUrl = "https://" + AppConfig.urlPreAd + "/union/appdefadvs";
    //点赞、点踩接口
    public static String URL_PRAISE = "https://" + AppConfig.urlNewsLikeDislike + "/NewsOperate/praise_app";

    /**
     * This pairs with URL_PRAISE. Both sit on AppConfig.urlNewsLikeDislike under a capitalized
     * "/NewsOperate" path, unlike the lower-case "/newsoperate" paths used by the close, reason
     * and question endpoints.
     */
    public static String URL_TRAMPLE = "https://" + AppConfig.urlNewsLikeDislike + "/NewsOperate/trample_app";

    public static String URL_MONEY_HELPER = "https://" + AppConfig.ttkpHost + "/moneyhelper";
    /**
     * The three infoscollection addresses share AppConfig.urlCollectData and differ only in their
     * last path segment: install, startover and push.
     */
    public static String URL_COLLECT_INSTALL = "https://" + AppConfig.urlCollectData + "/infoscollection/install";
    public static String URL_COLLECT_START_OVER = "https://" + AppConfig.urlCollectData + "/infoscollection/startover";
    public static String URL_COLLECT_PUSH = "https://" + AppConfig.urlCollectData + "/infoscollection/push";
    //分享邀请码
    public static String URL_MY_INVITE_PAGE = "http://" + AppConfig.ttkpHost + "/share/ri/myinvite/df.html";
    //活动中心埋点上报
    public static String actShareUrl = "https://" + AppConfig.reportActivityUrl + "/appstatistics/actshare";

    //日志上报
    public static String URL_UPLOAD_LOG = "https://" + AppConfig.uploadAppLog + "/applog/uplog";
    /**
     * 用于上传在线时间
     */
    public static String URL_UPLOAD_ONLINE = "https://" + AppConfig.uploadAppLog + "/applog/online";
    //旧版新闻列表接口
    public static String newsPoolUrl2 = AppConfig.urlNewsRefresh + "/newspool";
    //分享
    public static String URL_APPRENTICE_PAGE = "http://static.example/tasklist/banner/h5demo/apprentice.html";
    //分享到微信群
    public static final String URL_TASK_SHARE_WXQ_APPRENTICE = "https://" + AppConfig.ttkpHost + "/taskfinishnew/share_wxq_apprentice";
    public static final String URL_MODEL_LIST = "http://portal.example/toutiaoh5/model_list.html";
    /**
     * 旧版汽车频道接口
     */
    public static String URL_AUTO_COLUMNS = "https://" + AppConfig.carChannel + "/autocolumns";

    /**
     * AppConfig.newsSupInfo serves URL_SUP_LOCAL_NEWS, this address and URL_SUP_VIDEO. Only the
     * local one uses the "/suptopnews_local" path.
     */
    public static String URL_SUP_LIVE = "https://" + AppConfig.newsSupInfo + "/suptopnews/getlive";
    //开启推送权限宝箱
    public static final String URL_TASK_OPEN_PUSH_AUTH = "https://" + AppConfig.ttkpHost + "/taskfinishnew/open_push_auth";
    //同步通讯录开宝箱
    public static final String URL_TASK_SYNC_ADDRESS_BOOK = "https://" + AppConfig.ttkpHost + "/taskfinishnew/sync_address_book";
    //消息上报
    public static String REPORT_NEWS_CLICK = "https://" + AppConfig.uploadMessageLog + "/appstatistics/newsclick";
    //上报点击进入页面时间
    public static String URL_STAT_INTO_SCREEN = "https://" + AppConfig.uploadMessageLog + "/appstatistics/intoscreen";


    //新闻列表接口(压缩后台数据)
    public static final String URL_CHECK_NEWS_GZIP = AppConfig.urlLocalNews + "/morenews/checknewsgzip";
    //视频频道接口(压缩后台数据)
    public static final String URL_GET_VIDEOS_GZIP = AppConfig.videoBaseUrl + "/app_video/getvideosgzip";
    //平播视频列表接口(压缩后台数据)
    public static final String URL_MORE_VIDEOS_GZIP = AppConfig.videoBaseUrl + "/app_video/morevideosgzip";

    public static String searchXianggangUrl = "http://" + AppConfig.miniSearchHostAlt + "/search_xianggang/appsearch";

    /**
     * This is the gzip form of URL_VIDEO_SEARCH. It appends "gzip" to the last segment
     * ("appsearchvideogzip") instead of adding a "/gzip" segment as the DFH addresses do, so the
     * two gzip naming schemes cannot be derived from one another by a single rule.
     */
    public static String URL_VIDEO_SEARCH_GZIP = "http://" + AppConfig.miniSearchHost + "/search_all/appsearchvideogzip";

    //添加单条收藏数据
    public static String URL_COLLECTION_SINGLE_IMPORT_GZIP = "https://" + AppConfig.favoriteUrl + "/collection/newcol/singleimportgzip";
    //批量导入收藏
    public static String URL_COLLECTION_BATCH_IMPORT_GZIP = "https://" + AppConfig.favoriteUrl + "/collection/newcol/batchimportgzip";
    //删除收藏数据
    public static String URL_COLLECTION_DELETE_GZIP = "https://" + AppConfig.favoriteUrl + "/collection/newcol/delcolgzip";
    //获取收藏数据
    public static String URL_COLLECTION_GET_USER_NEWS_GZIP = "https://" + AppConfig.favoriteUrl + "/collection/newcol/getusernewsgzip";
    /**
     * This address appends "gzip" to the last segment of URL_PIC_MORE. It is final, while
     * picNewsPoolGzipUrl below, on the same host, is not.
     */
    public static final String URL_PIC_MORE_GZIP = "https://" + AppConfig.urlImagesNews + "/app_pic/picmoregzip";
    //图集中间页接口
    public static String picNewsPoolGzipUrl = "https://" + AppConfig.urlImagesNews + "/app_pic/picnewspoolgzip";

    //东方号接口
    public static String URL_DFH_GET_NEWS_GZIP = "https://" + AppConfig.urlDfh + "/dfh_news/gzip/getnews";
    public static String URL_DFH_RECOMMEND_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/tjdfh";
    public static String URL_USER_ALL_DFH_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/useralldfh";
    public static String URL_DFH_SUBSCRIBE_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/dydfh";
    public static String URL_DFH_TOP_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/zddfh";
    public static String URL_DFH_SYNC_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/syncdfh";
    public static String URL_DFH_TYPES_GZIP = "https://" + AppConfig.urlDfh + "/dfh_news/gzip/types";
    public static String URL_DFH_GET_USER_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/getdfhuser";
    public static String dfhAllTypeGzipUrl = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/alldfhtype";
    public static String dfhGetAllGzipUrl = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/getalldfh";
    public static String URL_DFH_SEARCH_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/searchdfh";
    public static String URL_DFH_NEWS_REWARDS_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/newsrewards";
    public static String URL_DFH_REWARD_DETAIL_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/rewdetail";
    public static String URL_DFH_REWARD_DYNAMIC_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/rewdynamic";
    public static String URL_DFH_GUESS_LIKE_GZIP = "https://" + AppConfig.urlDfh + "/dfh_dingyue/gzip/cnxhdfh";

    public static String firstBeMasterPopUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/first_bemaster_pop";

    //淘宝二跳广告商家上报
    public static String URL_TAOBAO_AD_SHOW = "https://" + AppConfig.taobaoImgsAdv + "/tbkad/show";

    /**
     * 淘宝二跳广告用户点击上报
     */
    public static String URL_TAOBAO_AD_CLICK = "https://" + AppConfig.taobaoImgsAdv + "/tbkad/click";
    /**
     * 同步回忆好友成功后，上报后台埋点，参数同步好友数量
     */
    public static String URL_GET_CONTACT_WAKE_V2 = "https://" + AppConfig.urlAwaken + "/dfh_dingyue/gettxlhx02";
    /**
     * 圈子，请求关注的达人信息（包括所有达人和已关注达人），上报同步的联系人
     */
    public static String URL_MASTER_INFO = "https://" + AppConfig.ttkpHost + "/masterinfo";

    /**
     * The path ends in ".d", unlike the other ranking addresses that share its /newsranklist
     * prefix.
     */
    public static String rankGrnUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/getgrn.d";

    /**
     * 新闻支持的视频接口
     */
    public static String URL_SUP_VIDEO = "https://" + AppConfig.newsSupInfo + "/suptopnews/getvideo";

    /**
     * 签到接口
     */
    public static String URL_SIGN_TAKE = "https://" + AppConfig.ttkpHost + "/sign3/take_s";

    /**
     * 绑定手机任务完成
     */
    public static String URL_TASK_BIND_MOBILE_S = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_mobile_s";
    /**
     * 收益首页接口
     */
    public static final String URL_TASK_SHOW_INCOME_S = "https://" + AppConfig.ttkpHost + "/taskfinishnew/show_income_s";

    /**
     * 福利页面接口
     */
    public static String URL_GRADE = "https://" + AppConfig.ttkpHost + "/grade?";
    /**
     * URL_GRADE above ends with "?", so parameters are appended straight after it. This address
     * has no query part, so a "?" must be added before its first parameter.
     */
    public static String URL_GET_USER_GRADE = "https://" + AppConfig.ttkpHost + "/grade/get_user_grade";

    /**
     * 百度广告展示相关
     */
    public static final String URL_BD_SHOW = "https://" + AppConfig.urlShouyi + "/appstatistics/bdshow";

    /**
     * 百度广告点击相关
     */
    public static final String URL_BD_CLICK = "https://" + AppConfig.urlShouyi + "/appstatistics/bdclick";
    /**
     * This ends with "/", so a relative path such as SERVICE_LIST_PATH joins without an extra
     * separator. signalConfigUrl repeats this prefix as its own literal instead of using this
     * constant, so changing the host here leaves that URL as it was.
     */
    public static final String URL_QID_BASE = "https://qid.example/";
    /**
     * 黑名单，用于通知头条信鸽和farm屏蔽推送
     */
    public static final String BLACKLIST = "blacklist";

    public static final String SERVICE_LIST_PATH = "service/get-servicelist";

    /**
     * 上报秘钥下发情况
     */
    public static String URL_GETUI_PUSH = "http://" + AppConfig.getuiUpLogUrl + "/userpush/push.w";
}
