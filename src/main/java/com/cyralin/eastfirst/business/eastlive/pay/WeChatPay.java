/*
 * Wraps the WeChat open SDK to start an app payment. The constructor creates and registers an API
 * object for the configured app id. sendPayRequest fills a PayReq from server-supplied fields and
 * hands it to that object.
 */
package com.cyralin.eastfirst.business.eastlive.pay;

import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WeChatPay {

    /**
     * Lowercase key names, one for each string argument of sendPayRequest.
     */
    public static final String KEY_PARTNER_ID = "partnerid";
    public static final String KEY_PREPAY_ID = "prepayid";
    public static final String KEY_NONCE_STR = "noncestr";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_SIGN = "sign";

    /**
     * Static, so these values are shared by every instance and live for the whole process.
     */
    public static String cachedPrepayId;
    public static boolean payStarted = false;
    public static boolean payFinished = false;

    private IWXAPI wxApi;

    /**
     * The API object must exist before sendPayRequest is called, so it is created and registered
     * here.
     */
    public WeChatPay() {
        wxApi = WXAPIFactory.createWXAPI(CommonUtils.getContext(), ShareSdkConfig.wxAppId);
        wxApi.registerApp(ShareSdkConfig.wxAppId);
    }

    /**
     * 请求支付
     */
    public boolean sendPayRequest(String partnerId,
                                  String prepayId,
                                  String nonceStr,
                                  String timeStamp,
                                  String sign) {
        PayReq req = new PayReq();

        req.appId = ShareSdkConfig.wxAppId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;

        // The boolean from sendReq is returned unchanged; nothing else is checked here.
        return wxApi.sendReq(req);
    }
}
