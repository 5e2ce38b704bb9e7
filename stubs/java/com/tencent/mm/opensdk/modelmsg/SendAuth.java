/*
 * Stand-in for the WeChat OpenSDK (not served by the registries used here): the sign-in request,
 * with the scope asked for and a state that comes back with the answer.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_req_scope", scope);
            bundle.putString("_wxapi_sendauth_req_state", state);
        }
    }

    /**
     * WeChat's answer to an auth request, as it hands it back to the app's wxapi.WXEntryActivity:
     * errCode 0 with the auth code, -2 when the user cancelled, -4 when refused.
     */
    public static class Resp {

        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;

        public int errCode;
        public String code;
        public String state;

        public Resp(Bundle bundle) {
            errCode = bundle.getInt("_wxapi_baseresp_errcode");
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
        }
    }
}
