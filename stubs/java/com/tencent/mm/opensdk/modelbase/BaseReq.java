/*
 * Stand-in for the WeChat OpenSDK (not served by the registries used here): the base of every
 * request the app hands to WeChat. It writes its fields into a Bundle, the form WeChat receives.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
