/*
 * Asks the server whether a phone number is already registered and reports the answer to the
 * caller as a RegisterState. checkPhoneRegistered posts the number as accountname.
 * RegisterCallback maps a stat of 0 to UNREGISTER and 1 to REGISTERED, and sends every other stat
 * to handleError.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.data.remote.http.HttpCall;
import com.cyralin.eastfirst.common.data.remote.http.JsonCallback;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码注册校验
 */
public class PhoneRegisterChecker {
    public void checkPhoneRegistered(Context context, String accountName, DataCallback dataCallback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountname", accountName));//phone_num
        String url = ApiUrls.checkUserUrl;
        System.out.println("verifyphoneisregister_url=" + url);
        HttpCall call = new HttpCall(context, url, params);
        call.execute(new RegisterCallback(context, call, dataCallback));
    }


    class RegisterCallback extends JsonCallback {

        public RegisterCallback(Context context, HttpCall call, DataCallback dataCallback) {
            super(context, call, dataCallback);
        }

        @Override
        public void onResponse(JSONObject json) throws JSONException {
            // The stat code carries the answer itself, so both 0 and 1 count as success; no other
            // field of the reply is read.
            int stat = json.getInt("stat");
            if (stat == 0) {
                onLoaded(RegisterState.UNREGISTER);
            } else if (stat == 1) {
                onLoaded(RegisterState.REGISTERED);
            } else {
                // 处理公共错误
                handleError(stat);
            }
        }
    }


    /**
     * This is the value handed to the DataCallback through onLoaded.
     */
    public enum RegisterState {
        UNREGISTER, REGISTERED
    }
}
