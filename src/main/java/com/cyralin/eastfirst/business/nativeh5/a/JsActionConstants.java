package com.cyralin.eastfirst.business.nativeh5.a;

/**
 * Description:js交互常量类
 */
public class JsActionConstants {
    //native调用相关
    public static final String CLOSE_WEBVIEW_TOAST_METHOD = "closeWebViewWithToast";
    public static final String SHARE_WITH_WEBDATA_METHOD = "shareWithWebdata";
    /**
     * Unlike the share names, setUserWxInfo is a page function. NativeJsBridge's login callback
     * calls it with the nickname, avatar URL and uid after a successful third-party login.
     */
    public static final String SET_USER_WX_INFO_METHOD = "setUserWxInfo";
    public static final String SHARE_TO_WXHY_METHOD = "shareWithWebdataToWXHY";
    public static final String SHARE_TO_WXPYQ_METHOD = "shareWithWebdataToWXPYQ";
    public static final String SHARE_TO_QQ_METHOD = "shareWithWebdataToQQ";
    public static final String SHARE_TO_QQKJ_METHOD = "shareWithWebdataToQQKJ";
    public static final String SHARE_TO_SINAWB_METHOD = "shareWithWebdataToSINAWB";
    /**
     * These two are full javascript: URLs, ready for WebView.loadUrl or
     * NativeJsBridge.evaluateScript. The page must define the function each one names.
     */
    public static final String AJAX_REFRESH_SCRIPT = "javascript:ajaxRefreshByMobile()";
    public static final String WEB_VIEW_DID_LOAD_SCRIPT = "javascript:webViewDidLoad()";
    /**
     * ''+ turns the result of slideForbiddenArea() into text before it crosses to Java, so a
     * function that returns nothing arrives as "undefined". JsInterface.obtainCarouselPosition
     * drops that value, and it drops empty text as well.
     */
    public static final String OBTAIN_CAROUSEL_POSITION_SCRIPT = "javascript:(function(){" +
            "window.jsInterface.obtainCarouselPosition(''+" +
            "slideForbiddenArea()" +
            ");})()";
    /**
     * NativeJsBridge 中js协议接口
     */
    public static final String NEW_WEBVIEW_URL_PARAM = "&m_action=newWebViewWithUrl";
    /**
     * 新开一个页面
     */
    public static final String NEW_WEBVIEW_URL_SCHEME = "js-m-action://newWebViewWithUrl";
    /**
     * 返回上一页
     */
    public static final String BACK_TO_LAST_VIEW_SCHEME = "js-m-action://backToLastView";
    /**
     * 回到非web页面
     */
    public static final String BACK_TO_NOT_WEBVIEW_SCHEME = "js-m-action://backToNotWebView";
    /**
     * 分享
     */
    public static final String SHARE_WEBDATA_SCHEME = "js-m-action://shareWithWebdata";
    /**
     * 点击关闭页面，回到Native，回到后显示toast文案，toast文案可定制
     */
    public static final String CLOSE_WEBVIEW_TOAST_SCHEME = "js-m-action://closeWebViewWithToast";
    /**
     * 支付
     */
    public static final String PAY_SCHEME = "js-m-action://pay";
    /**
     * 微信登录
     */
    public static final String SET_USER_WX_INFO_SCHEME = "js-m-action://setUserWxInfo";
    /**
     * 获取用户信息，返回js获取字段内容
     */
    public static final String SET_USER_INFO_SCHEME = "js-m-action://setUserInfo";
    /**
     * 获取客户端信息同步给web
     */
    public static final String SET_CLIENT_INFO_SCHEME = "js-m-action://setClientInfo";
    /**
     * 分享到微信好友
     */
    public static final String SHARE_TO_WXHY_SCHEME = "js-m-action://shareWithWebdataToWXHY";
    /**
     * 分享到微信朋友圈
     */
    public static final String SHARE_TO_WXPYQ_SCHEME = "js-m-action://shareWithWebdataToWXPYQ";
    /**
     * 分享到QQ好友
     */
    public static final String SHARE_TO_QQ_SCHEME = "js-m-action://shareWithWebdataToQQ";
    /**
     * 分享到QQ空间
     */
    public static final String SHARE_TO_QQKJ_SCHEME = "js-m-action://shareWithWebdataToQQKJ";
    /**
     * 分享到新浪微博
     */
    public static final String SHARE_TO_SINAWB_SCHEME = "js-m-action://shareWithWebdataToSINAWB";
    /**
     * 跳登录页
     */
    public static final String GO_TO_VIEW_LOGIN_SCHEME = "js-m-action://goToViewLogin";
    /**
     * 跳到主页
     */
    public static final String GO_TO_VIEW_HOME_SCHEME = "js-m-action://goToViewHome";
    /**
     * 跳到主页我的模块
     */
    public static final String GO_TO_VIEW_MY_SCHEME = "js-m-action://goToViewMy";
    /**
     * 跳到钱包页面
     */
    public static final String GO_TO_VIEW_WALLET_SCHEME = "js-m-action://goToViewWallet";
    /**
     * 跳到商城
     */
    public static final String GO_TO_VIEW_MALL_SCHEME = "js-m-action://goToViewmall";
    /**
     * 跳到邀请好友
     */
    public static final String GO_TO_VIEW_INVITATION_SCHEME = "js-m-action://goToViewInvitation";
    /**
     * 跳到离线反馈页
     */
    public static final String GO_TO_VIEW_FEEDBACK_SCHEME = "js-m-action://goToViewFeedBack";
    /**
     * 跳到任务中心
     */
    public static final String GO_TO_VIEW_MISSION_SCHEME = "js-m-action://goToViewmission";
    /**
     * 跳到绑定手机界面
     */
    public static final String GO_TO_VIEW_BIND_MOBILE_SCHEME = "js-m-action://goToViewBindMobile";
    /**
     * 跳到唤醒徒儿界面
     */
    public static final String GO_TO_VIEW_WAKEUP_APPRENTICE_SCHEME = "js-m-action://goToViewWakeupApprentice";

    /**
     * Matches JsInterface.newWebViewWithUrl, which opens the given URL through openMallPage.
     */
    public static final String NEW_WEBVIEW_WITH_URL_METHOD = "newWebViewWithUrl";
}
