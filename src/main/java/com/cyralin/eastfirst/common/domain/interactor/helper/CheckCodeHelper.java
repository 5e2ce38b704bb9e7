/*
 * Checks a verification code against the server. checkCode() posts the mobile number, bind type
 * and code, and the inner callback turns the JSON reply into either a success or an error code on
 * the caller's DataCallback.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequest;
import com.cyralin.eastfirst.common.net.http.request.SimpleHttpRequestCallback;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验验证码
 */
public class CheckCodeHelper {

    /**
     * bindType is sent unchanged as the "type" field, and the reply comes back through
     * CheckCodeCallback.
     */
    public void checkCode(final Context context, String phoneNumber, String bindType,
                          String verifyCode, DataCallback callback) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("mobile", phoneNumber));
        nvps.add(new BasicNameValuePair("type", bindType));
        nvps.add(new BasicNameValuePair("code", verifyCode));

        String url = ApiUrls.checkCodeUrl;
        SimpleHttpRequest httpUtil = new SimpleHttpRequest(context, url, nvps);
        SimpleHttpRequestCallback checkCodeCallback = new CheckCodeCallback(context, callback);

        httpUtil.send(checkCodeCallback);
    }

    class CheckCodeCallback extends SimpleHttpRequestCallback {

        public CheckCodeCallback(Context context, DataCallback callback) {
            super(context, callback);
        }

        /**
         * Reads the boolean "status" first and reads "error_code" only when status is false, so a
         * failed reply without that key throws JSONException out of this method.
         */
        @Override
        public void handleResponse(JSONObject jsonObject) throws JSONException {

            boolean status = jsonObject.getBoolean("status");

            if (status) {
                notifySuccess();
            } else {
                int errorCode = jsonObject.getInt("error_code");
                notifyError(errorCode);
            }

        }
    }
}
