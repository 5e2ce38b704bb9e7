/*
 * Stand-in for the WeChat OpenSDK (not served by the registries used here). The handle it makes
 * hands each request to WeChat as an Intent; where WeChat is not installed the request is not
 * sent and sendReq answers false.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || registeredId == null) {
                    return false;
                }
                Bundle data = new Bundle();
                req.toBundle(data);
                Intent intent = new Intent();
                intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
                intent.putExtras(data);
                intent.putExtra("_mmessage_appPackage", context.getPackageName());
                intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + registeredId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
