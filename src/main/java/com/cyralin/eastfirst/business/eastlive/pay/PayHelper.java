package com.cyralin.eastfirst.business.eastlive.pay;

import com.cyralin.common.util.format.NumberUtils;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers for the recharge flow. The posted PayEventType flags are 1 for done, 2 for cancel
 * and 3 for returned from the recharge page.
 */
public class PayHelper {

    /**
     * 充值页面的请求码
     */
    public static final int RECHARGE_REQUEST_CODE = 999;

    /**
     * 充值完成时发送
     */
    public static void postRechargeDoneEvent() {
        PayEventType e = new PayEventType(1);
        EventBus.getDefault().post(e);
    }

    /**
     * 取消充值时发送
     */
    public static void postRechargeCancelEvent() {
        PayEventType e = new PayEventType(2);
        EventBus.getDefault().post(e);
    }


    /**
     * Only the request code is checked, and resultCode and data are ignored. Any return from the
     * recharge page posts flag 3 and returns true, whatever its outcome.
     */
    public static boolean handleRechargeResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECHARGE_REQUEST_CODE) {
            // 从充值页返回，通知弹出提示框
            PayEventType e = new PayEventType(3);
            EventBus.getDefault().post(e);
            return true;
        }
        return false;
    }

    /**
     * Splits on "&", then on the first "=", so a value keeps its own "=" (base64 padding).
     * Returns null when NumberUtils.isEmpty reports the query empty. An item without "=" throws on
     * entry[1], and the pairs parsed before it are returned: "a=1&b" gives {a=1}. For duplicate
     * keys the later value wins.
     */
    public static HashMap<String, String> parseQueryString(String query) {
        if (NumberUtils.isEmpty(query))
            return null;

        HashMap<String, String> params = null;
        try {
            String[] items = query.split("&");
            if (items != null && items.length > 0) {
                params = new HashMap<String, String>();
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        String[] entry = items[i].split("=", 2);
                        params.put(entry[0], entry[1]);
                    }
                }
                return params;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            // 解析出错时返回已解析的部分
            return params;
        }
    }

    /**
     * True when some installed activity can handle the alipays: URI.
     */
    public static boolean isAlipayInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ComponentName componentName = intent.resolveActivity(CommonUtils.getContext().getPackageManager());
        return componentName != null;
    }
}
