/*
 * Sends a registration form and, when the server reports success, saves the new account as the
 * current login. requestRegister builds six form fields and sends them through HttpRequest.
 * RegisterCallback keeps the submitted account name, nickname and sex because the reply carries
 * only a status code and message. It builds a LoginInfo from those kept values before passing the
 * message on.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.data.remote.request.JsonRequestHandler;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 注册请求的帮助类。
 */
public class RegisterHelper {


    /**
     * Sends the password through DeviceUtils.encodePassword. Gender is sent as a decimal string
     * under "sex", and "appver" holds the channel id from UrlUtils.
     */
    public void requestRegister(Context context, String accountname, String verifyCode, int gender, String nickname, String password,
                                HttpCallback callback) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountname", accountname));
        params.add(new BasicNameValuePair("password", DeviceUtils.encodePassword(password)));
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("sex", "" + gender));
        params.add(new BasicNameValuePair("code", verifyCode));
        params.add(new BasicNameValuePair("appver", UrlUtils.getChannelId(context)));
        HttpRequest httpRequest = new HttpRequest(context, ApiUrls.registerUrl, params);
        httpRequest.send(new RegisterCallback(context, httpRequest,accountname, nickname,
                password, gender, callback));
    }

    /**
     * 注册回调类
     *
     */
    class RegisterCallback extends JsonRequestHandler {

        /**
         * Kept from the request so the login record can be built without the server echoing it
         * back.
         */
        private String accountName;

        private String nickname;

        private int sex;

        public RegisterCallback(Context context, HttpRequest httpRequest, String accountName, String nickName,
                                String password, int sex, HttpCallback callback) {
            super(context, httpRequest, callback);
            this.accountName = accountName;
            this.nickname = nickName;
            this.sex = sex;
        }

        @Override
        public void handleJson(JSONObject json) throws JSONException {
            // A stat of 0 means success. "msg" is read before branching, so a reply without it
            // throws JSONException even when stat is 0.
            int stat = json.getInt("stat");
            String msg = json.getString("msg");
            if (stat == 0) {
                // The other text fields are set to empty strings and the final flag to false. The
                // platform is then set to 1 and the record is saved with type 1 before onSuccess,
                // so the saved login is in place when the caller is notified.
                LoginInfo loginInfo = new LoginInfo(accountName, "", nickname, "", sex, false);
                loginInfo.setPlatform(1);
                LoginHelper.getInstance(context).saveLoginInfo(context, loginInfo, 1);
                onSuccess(msg);
            } else {
                //服务器返回注册失败
                onError(msg);
            }
        }
    }
}
