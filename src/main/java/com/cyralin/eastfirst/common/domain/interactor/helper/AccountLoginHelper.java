/*
 * Binds an account by posting the login name, user type, an MD5 of the password and a code to the
 * binding endpoint, then turns the JSON reply into an AccountInfo saved through LoginHelper.
 * accountLogin builds the request and hands the plain password and the user type to an
 * AccountLoginCallback, whose onResponse runs when the reply arrives. On a zero stat it stores one
 * LoginInfo per user type, picks the login platform from any existing bound login, saves with
 * state 8 and finishes. Any other stat goes to handleError.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.data.remote.http.HttpCall;
import com.cyralin.eastfirst.common.data.remote.http.JsonCallback;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户登录辅助类
 */
public class AccountLoginHelper {
    /**
     * The password is hashed only for the request; the callback receives the plain value so it can
     * be stored in the saved LoginInfo.
     */
    public void accountLogin(Context context, String accid, String loginname, int usertype, String password, String code, DataCallback dataCallback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));
        params.add(new BasicNameValuePair("loginname", loginname));
        params.add(new BasicNameValuePair("usertype", usertype + ""));
        params.add(new BasicNameValuePair("password", DeviceUtils
                .md5(password)));
        params.add(new BasicNameValuePair("code", code));
        String url = ApiUrls.bindingMobileUrl;
        System.out.println("loginurl=" + url);
        HttpCall call = new HttpCall(context, url, params);
        call.execute(new AccountLoginCallback(context, call, usertype, password, dataCallback));
    }


    class AccountLoginCallback extends JsonCallback {
        /**
         * These are copied from accountLogin: userType is the fallback login platform, and
         * password is stored only on the usertype 1 entry.
         */
        int userType;
        String password;

        public AccountLoginCallback(Context context, HttpCall call, int userType, String password, DataCallback dataCallback) {
            super(context, call, dataCallback);
            this.userType = userType;
            this.password = password;
        }

        @Override
        public void onResponse(JSONObject json) throws JSONException {
            int stat = json.getInt("stat");
            String msg = json.getString("msg");
            // accid and accountstring are overwritten for every array element, so the saved
            // account takes them from the last entry; an empty data array leaves both empty and
            // the map empty.
            String accid = "";
            String accountstring = "";
            if (stat == 0) {
                int utype = 0;
                String figureurl;
                String loginname;
                String nickname;
                String binddate;
                int sex;
                String email;
                Map<Integer, LoginInfo> userInfos = new HashMap<Integer, LoginInfo>();
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    accid = jsonobject.getString("accid");
                    accountstring = jsonobject.optString("otheraccount");
                    utype = jsonobject.getInt("usertype");
                    loginname = jsonobject.getString("loginname");
                    binddate = jsonobject.getString("binddate");
                    nickname = jsonobject.getString("nickname");
                    sex = jsonobject.getInt("sex");
                    email = jsonobject.getString("email");
                    figureurl = jsonobject.getString("figureurl");
                    LoginInfo loginInfo = new LoginInfo(msg, loginname,
                            nickname, "", false, sex, email, figureurl, "",
                            accid, utype, null, binddate, "");
                    // Only the usertype 1 entry gets the password, with remember-password turned
                    // off.
                    if (utype == 1) {
                        loginInfo.setPassword(password);
                        loginInfo.setRemPwd(false);
                    }
                    // The map is keyed by usertype, so when two entries share a type only the
                    // later one is kept.
                    userInfos.put(utype, loginInfo);
                }

                int loginType = LoginHelper.getInstance(context).getCurPlatform();
                LoginInfo info = LoginHelper.getInstance(context).getLoginInfo(context);
                // The current platform is kept only when a login is already saved and bound;
                // otherwise the type requested in accountLogin is used, e.g. no saved login and
                // usertype 3 gives loginType 3.
                if (info == null || !info.isBinding()) {
                    loginType = userType;
                }
                AccountInfo accountInfo = new AccountInfo(userInfos, true, loginType);
                accountInfo.setAccid(accid);
                accountInfo.setAccount(accountstring);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                LoginHelper.getInstance(context).saveLogin(context, accountInfo, 8);
                finish();
            } else {
                handleError(stat, msg);
            }

        }
    }

}
