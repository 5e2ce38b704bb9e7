/*
 * Logs a user in with a login name and password, saves the resulting account and runs the
 * follow-up work for a new session. login posts the name, an MD5 of the password and the channel
 * id. LoginCallback parses the reply into one LoginInfo per user type inside an AccountInfo saved
 * with state 0. It then calls afterLogin, which refreshes LoginHelper, fetches the bonus, loads
 * the live center and syncs messages, before handing the accid to the caller. A failed login
 * notifies state 12 and goes to handleError.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.util.Log;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.live.remote.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.remote.LiveStub;
import com.cyralin.eastfirst.business.message.manager.MessageCenter;
import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.data.remote.http.HttpCall;
import com.cyralin.eastfirst.common.data.remote.http.JsonCallback;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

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
 * 用户登录辅助类
 */
public class UserLoginHelper {
    public void login(Context context, String loginname, String password, boolean isRemPwd, int loginId, DataCallback dataCallback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", loginname));
        params.add(new BasicNameValuePair("password", DeviceUtils
                .md5(password)));
        // appver carries the channel id from UrlUtils, not an app version.
        params.add(new BasicNameValuePair("appver", UrlUtils.getChannelId(context)));
        String url = ApiUrls.otherUserLoginUrl;
        HttpCall call = new HttpCall(context, url, params);
        call.execute(new LoginCallback(context, call, dataCallback, password, loginId, isRemPwd));
    }

    class LoginCallback extends JsonCallback {
        /**
         * password and remPwd are written only to the usertype 1 entry; loginType keeps the
         * loginId given to login.
         */
        String password;
        boolean remPwd;
        private int loginType;

        public LoginCallback(Context context, HttpCall call,
                             DataCallback dataCallback, String password, int loginId, boolean isRemPwd) {
            super(context, call, dataCallback);
            this.password = password;
            this.remPwd = isRemPwd;
            this.loginType = loginId;
        }

        @Override
        public void onResponse(JSONObject json) throws JSONException {
            Log.e("first", "login==>" + json);
            int stat = json.getInt("stat");
            String msg = json.getString("msg");
            // As in the account binding flow, accid and accountstring end up holding the last
            // array element's values, and an empty data array saves an account with an empty
            // accid.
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
                int logincount = 0;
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
                    jsonobject.optInt("bonus");
                    // logincnt is optional, so a reply without it stores a login count of 0.
                    logincount = jsonobject.has("logincnt") ? jsonobject.getInt("logincnt") : 0;
                    LoginInfo loginInfo = new LoginInfo(msg, loginname,
                            nickname, "", false, sex, email, figureurl, "",
                            accid, utype, null, binddate, "");
                    if (utype == 1) {
                        loginInfo.setPassword(password);
                        loginInfo.setRemPwd(remPwd);
                    }
                    loginInfo.setLogincnt(logincount);
                    // The map is keyed by usertype, so a later entry of the same type replaces the
                    // earlier one.
                    userInfos.put(utype, loginInfo);
                }

                // The login type is always 1 here, whatever loginId was passed in.
                AccountInfo info = new AccountInfo(userInfos, true, 1);
                info.setAccid(accid);
                info.setAccount(accountstring);
                info.setNeedAutoLogin(true);
                info.setOnLine(true);

                // Saving must come before afterLogin, which reads the saved login back through
                // refresh and getLoginInfo.
                LoginHelper.getInstance(context).saveLogin(context, info, 0);
                afterLogin(context);
                onLoaded(accid);
            } else {
                // A failure is reported twice: first to LoginHelper with state 12, then to the
                // caller through handleError.
                LoginHelper.getInstance(CommonUtils.getContext()).notifyState(CommonUtils.getContext(), 12);
                // 处理公共错误
                Log.e("tag", "=========>" + stat);
                handleError(stat, msg);
            }

        }
    }

    /**
     * 登录成功后: 刷新登录信息, 获取红包, 同步直播用户中心和消息
     */
    public static void afterLogin(Context context) {
        // The LoginInfo is read after refresh. If none is saved it is null, and the bonus request
        // falls back to accid "0".
        LoginHelper.getInstance(context).refresh();
        LoginInfo loginInfo = LoginHelper.getInstance(context)
                .getLoginInfo(context);

        // 获取红包
        LoginBonusHelper bonusHelper = new LoginBonusHelper();
        // fromRegister is true here, so the bonus result is saved with state 48 after every login
        // that passes through afterLogin.
        bonusHelper.fetchBonusWithFlag(CommonUtils.getContext(),
                loginInfo, true);
        new LiveCenterPresenter().loadCenter();
        new LiveStub().release();

        MessageCenter.getInstance().sync();
    }
}
