/*
 * Sends a password-reset request and, on success, stores the account with its new password as the
 * current login record. The account name, the encoded new password and the verification code are
 * posted through HttpRequest. ResetPasswordCallback keeps the account name and the unencoded new
 * password from the request for use when the reply arrives.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.data.remote.request.JsonRequestHandler;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 重置密码的帮助类。
 */
public class ResetPasswordHelper {

    public void requestResetPassword(Context context, String accountname, String newPassword, String verifyCode, HttpCallback callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountname", accountname));
        // Only the encoded form of the new password is sent, under "newpwd".
        params.add(new BasicNameValuePair("newpwd", DeviceUtils.encodePassword(newPassword)));
        params.add(new BasicNameValuePair("code", verifyCode));
        HttpRequest httpRequest = new HttpRequest(context, ApiUrls.resetPwdUrl, params);
        httpRequest.send(new ResetPasswordCallback(context, httpRequest, accountname, newPassword, callback));
    }

    /**
     * 重置密码回调类
     */
    class ResetPasswordCallback extends JsonRequestHandler {

        /**
         * Kept from the request because the reply carries only a status code.
         */
        private String accountName;

        private String newPassword;

        public ResetPasswordCallback(Context context, HttpRequest httpRequest, String accountName, String newPassword, HttpCallback callback) {
            super(context, httpRequest, callback);
            this.accountName = accountName;
            this.newPassword = newPassword;
        }

        @Override
        public void handleJson(JSONObject json) throws JSONException {
            // A stat of 0 means success. Any other value is passed unchanged to onFailure as a
            // numeric code.
            int stat = json.getInt("stat");
            if (stat == 0) {
                // Records the account and the new password as passed in, with platform 1 and
                // remember-password off. It saves them with type 5 before onDone notifies the
                // caller.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAccount(accountName);
                loginInfo.setPassword(newPassword);
                loginInfo.setPlatform(1);
                loginInfo.setRemPwd(false);
                LoginHelper.getInstance(context).saveLoginInfo(context, loginInfo, 5);
                onDone();
            } else {
                //服务器返回重置密码失败
                onFailure(stat);
            }
        }
    }
}
