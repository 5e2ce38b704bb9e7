/*
 * Logs a user in with a third-party account. The method posts the login name, user type, nickname,
 * avatar URL and sex, and the inner callback handles the reply. On stat 0 it rebuilds the account
 * from the "data" array, one LoginInfo per user type, saves it through LoginHelper and refreshes
 * it. It then fetches the login bonus, asks the live center for data through the caller's
 * DataCallback, releases the live stub and syncs messages. Any other stat goes to notifyError with
 * the server's message.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.live.remote.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.remote.LiveStub;
import com.cyralin.eastfirst.business.message.manager.MessageCenter;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.request.HttpRequestCallback;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithOtherAccountHelper {

    public void loginWithOtherAccount(final Context context, String loginname, int usertype,
                                      String nickname, String figureurl, int sex, String email,
                                      String accid, int loginType, DataCallback callback) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("loginname", loginname));
        nvps.add(new BasicNameValuePair("usertype", usertype + ""));
        nvps.add(new BasicNameValuePair("nickname", nickname));
        nvps.add(new BasicNameValuePair("figureurl", figureurl));
        nvps.add(new BasicNameValuePair("sex", sex + ""));

        String url = ApiUrls.otherAccountLoginUrl;
        HttpRequest httpUtil = new HttpRequest(context, url, nvps);
        // usertype and loginType are stored on the callback, and on success usertype becomes the
        // user type of the new AccountInfo.
        HttpRequestCallback otherAccountCallback = new OtherAccountCallback(context, httpUtil, callback, usertype, loginType);

        httpUtil.send(otherAccountCallback);
    }

    class OtherAccountCallback extends HttpRequestCallback {
        private int userType;
        private int loginType;

        public OtherAccountCallback(Context context, HttpRequest httpUtil,
                                    DataCallback callback, int userType, int loginType) {
            super(context, httpUtil, callback);
            this.userType = userType;
            this.loginType = loginType;
        }

        @Override
        public void handleResponse(JSONObject obj) throws JSONException {

            // "stat" and "msg" are read before any branch runs, so a reply missing either one
            // throws JSONException immediately.
            int stat = obj.getInt("stat");
            String msg = obj.getString("msg");

            String accid = "";
            String otherAccount = "";
            // The value is discarded, but getInt still throws when "isregister" is missing or not
            // a number, so the reply has to carry it.
            obj.getInt("isregister");

            if (stat == 0) {

                // Keyed by each entry's usertype, so when two entries share a usertype only the
                // later one is kept.
                Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();

                JSONArray array = obj.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);

                    // accid and otherAccount are overwritten on every pass, so the account ends up
                    // with the last entry's values; with an empty array they stay "".
                    accid = object.getString("accid");
                    otherAccount = object.optString("otheraccount");
                    int platform = object.getInt("usertype");
                    String account = object.getString("loginname");
                    String createdate = object.getString("binddate");
                    String nickname = object.getString("nickname");
                    int sex = object.getInt("sex");
                    String email = object.getString("email");
                    String photo = object.getString("figureurl");

                    // Empty strings and false fill the fields that this reply does not supply.
                    LoginInfo info = new LoginInfo(msg, account, nickname, "", false, sex, email,
                            photo, "", accid, platform, null, createdate, "");
                    // the red bag tells a first login (1) by it
                    info.setLogincnt(object.optInt("logincnt"));

                    infos.put(platform, info);

                }

                AccountInfo accountInfo = new AccountInfo(infos, true, userType);
                accountInfo.setAccid(accid);
                accountInfo.setAccount(otherAccount);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                // Saved with bind type 0, the value a plain third-party login passes, before
                // refresh() and getLoginInfo() read it back below.
                LoginHelper.getInstance(context).saveLogin(context, accountInfo, 0);

                LoginHelper loginHelper = LoginHelper.getInstance(context);

                loginHelper.refresh();

                // Read after saveLogin and refresh, so the bonus request sees the account that was
                // just stored.
                LoginInfo loginInfo = loginHelper.getLoginInfo(context);
                new LoginBonusHelper().fetchBonusWithFlag(CommonUtils.getContext(), loginInfo, true);

                // The caller's DataCallback is passed on to LiveCenterPresenter for its data
                // request.
                new LiveCenterPresenter(callback).requestData();
                new LiveStub().release();
                MessageCenter.getInstance().sync();

            } else {
                notifyError(stat, msg);
            }

        }
    }
}
