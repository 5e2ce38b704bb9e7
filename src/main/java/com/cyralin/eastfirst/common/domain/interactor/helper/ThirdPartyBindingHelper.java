/*
 * Binds a third-party account to the user's account. bindThirdParty posts the account id and the
 * third-party profile, and the inner callback rebuilds the bound accounts from the reply. On stat
 * 0 each entry of "data" becomes a LoginInfo marked as bound and keyed by its user type. The
 * result is wrapped in an AccountInfo, merged with the current login when bindType is 8, and saved
 * through LoginHelper with bindType before notifySuccess. Other stats go to notifyError with the
 * server's message.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.request.HttpRequestCallback;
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
 * 绑定第三方帐号
 */
public class ThirdPartyBindingHelper {

    public void bindThirdParty(Context context, String accid, String loginname, int usertype,
                               String nickname, String figureurl, int sex, String email, String password,
                               String unionid,
                               DataCallback callback, int bindtype) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("accid", accid));
        nvps.add(new BasicNameValuePair("loginname", loginname));
        nvps.add(new BasicNameValuePair("usertype", usertype + ""));
        nvps.add(new BasicNameValuePair("nickname", nickname));
        nvps.add(new BasicNameValuePair("figureurl", figureurl));
        nvps.add(new BasicNameValuePair("sex", sex + ""));
        nvps.add(new BasicNameValuePair("unionid", unionid));

        String url = ApiUrls.bindAccountUrl;
        HttpRequest httpUtil = new HttpRequest(context, url, nvps);
        // The callback receives the application context, and userType and bindType travel with it
        // for use in handleResponse.
        HttpRequestCallback bindCallback = new ThirdPartyBindingCallback(context.getApplicationContext(), httpUtil, usertype, callback, bindtype);

        httpUtil.send(bindCallback);
    }


    class ThirdPartyBindingCallback extends HttpRequestCallback {

        int userType;
        int bindType;

        public ThirdPartyBindingCallback(Context context, HttpRequest httpUtil, int userType, DataCallback callback, int bindType) {
            super(context, httpUtil, callback);
            this.userType = userType;
            this.bindType = bindType;
        }

        @Override
        public void handleResponse(JSONObject object) throws JSONException {

            int stat = object.getInt("stat");
            String msg = object.getString("msg");

            if (stat == 0) {

                String accid = "";

                Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();

                JSONArray jsonArray = object.getJSONArray("data");

                String otheraccount = "";

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jb = jsonArray.getJSONObject(i);
                    // Overwritten on each entry, so accid and otheraccount end up holding the last
                    // entry's values.
                    accid = jb.getString("accid");
                    otheraccount = jb.optString("otheraccount");

                    int platform = jb.getInt("usertype");
                    String account = jb.getString("loginname");
                    String createdate = jb.getString("binddate");
                    String name = jb.getString("nickname");
                    int sex = jb.getInt("sex");
                    String email = jb.getString("email");
                    String faceurl = jb.getString("figureurl");
                    // Each entry here must also carry a numeric "bonus", which is passed to
                    // LoginInfo as its extra argument.
                    int credit = jb.getInt("bonus");

                    LoginInfo info = new LoginInfo(msg, account, name, "", false, sex, email,
                            faceurl, "", accid, platform, null, createdate, "", credit);

                    // For user type 1, when the current login is also type 1, the stored password
                    // and remember-password flag are copied over so the rebuilt info keeps them.
                    if (platform == 1) {

                        LoginHelper loginHelper = LoginHelper.getInstance(context);

                        LoginInfo loginInfo = loginHelper.getLoginInfo(context);
                        if (loginInfo.getPlatform() == 1) {

                            String password = loginInfo.getPassword();
                            boolean rempwd = loginInfo.isRemPwd();
                            info.setPassword(password);
                            info.setRemPwd(rempwd);

                        }
                    }
                    //服务器数据已绑定的账号要标记为绑定
                    info.setBinding(true);

                    infos.put(platform, info);

                }

                LoginHelper loginHelper = LoginHelper.getInstance(context);
                // Read before the AccountInfo is built so that the bindType 8 branch can keep the
                // current platform.
                int curPlatform = loginHelper.getCurPlatform();

                AccountInfo accountInfo = new AccountInfo(infos, true, userType);

                // With bindType 8, the current LoginInfo is added to the map, marked bound if its
                // platform equals the bound user type, and the current platform is kept. When
                // userType is 4, a bind report is also sent through BindWeixinReporter using the
                // last accid.
                if (bindType == 8) {

                    LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
                    if(curPlatform == userType) {
                        loginInfo.setBinding(true);
                    }
                    accountInfo.putLoginInfo(loginInfo);

                    accountInfo.setCurPlatform(curPlatform);

                    if (4 == userType) {
                        new BindWeixinReporter().report(context, accid);

                    }
                }

                accountInfo.setAccid(accid);
                accountInfo.setAccount(otheraccount);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);

                // Carries the existing dfhinfo over, because this AccountInfo is built fresh from
                // the reply.
                if (LoginHelper.getInstance(context).hasDfhInfo()) {
                    accountInfo.setDfhinfo(LoginHelper.getInstance(context).getAccountInfo().getDfhinfo());
                }
                // bindType is passed to saveLogin, where a plain third-party login passes 0.
                LoginHelper.getInstance(context).saveLogin(context, accountInfo, bindType);

                // Success is signalled only after saveLogin, so the caller sees the saved state.
                notifySuccess();

            } else {
                notifyError(stat, msg);
            }

        }
    }
}
