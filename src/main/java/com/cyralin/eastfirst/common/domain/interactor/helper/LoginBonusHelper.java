/*
 * Fetches the coin bonus figures for an account and writes them back into the LoginInfo, which is
 * then saved through LoginHelper and returned to the callback. fetchBonus sends the request.
 * fetchBonusWithFlag sets the fromRegister flag around a fetchBonus call, so the BonusCallback
 * created inside it copies the flag, and that flag picks save state 48 instead of 47.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.data.remote.http.HttpCall;
import com.cyralin.eastfirst.common.data.remote.http.JsonCallback;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后获取金币信息
 */
public class LoginBonusHelper {

    /***
     * 为true时以状态48保存登录信息，否则为47
     */
    private boolean fromRegister;

    /***
     * 获取金币奖励
     */
    public void fetchBonus(Context context, LoginInfo loginInfo, DataCallback callback) {

        // A null loginInfo still sends a request, with accid "0", and the reply is then passed on
        // without being saved.
        String accid;
        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        } else {
            accid = "0";
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));

        String url = ApiUrls.bonusReadUrl;
        // Both the call and the callback get the application context, not the caller's context.
        HttpCall call = new HttpCall(context.getApplicationContext(), url, params);
        call.execute(new BonusCallback(context.getApplicationContext(), call, loginInfo, callback));
    }


    /****
     * 获取金币信息
     */
    public void fetchBonusWithFlag(Context context, LoginInfo loginInfo, boolean fromRegister) {
        // The order matters: BonusCallback copies the flag while fetchBonus constructs it, before
        // the reply arrives, so resetting the flag right after affects only later fetches.
        this.fromRegister = fromRegister;
        fetchBonus(context, loginInfo, null);
        this.fromRegister = false;
    }

    class BonusCallback extends JsonCallback {
        LoginInfo loginInfo;
        boolean fromRegister = LoginBonusHelper.this.fromRegister;

        public BonusCallback(Context context, HttpCall call, LoginInfo loginInfo, DataCallback callback) {
            super(context, call, callback);
            this.loginInfo = loginInfo;
        }

        @Override
        public void onResponse(JSONObject json) throws JSONException {
            int stat = json.getInt("stat");

            if (stat == 0) {
                // optDouble yields NaN for a missing key. The int cast turns NaN into 0, while the
                // float casts keep NaN. For example, an integral of 12.7 is stored as 12.
                double bonus = json.optDouble("bonus");
                double yesterdaybonus = json.optDouble("yesterdaybonus");
                double yesterdayreadbonus = json.optDouble("yesterdayreadbonus");
                int integral = (int) json.optDouble("integral");
                if (loginInfo != null) {
                    loginInfo.setBonus((float) bonus);
                    loginInfo.setYesterdaybonus((float) yesterdaybonus);
                    loginInfo.setYesterdayreadbonus((float) yesterdayreadbonus);
                    loginInfo.setIntegral(integral);

                    if (fromRegister) {
                        LoginHelper.getInstance(CommonUtils.getContext()).saveLogin(CommonUtils.getContext(), loginInfo, 48);
                    } else {
                        LoginHelper.getInstance(CommonUtils.getContext()).saveLogin(CommonUtils.getContext(), loginInfo, 47);
                    }
                }

                // onLoaded runs even when loginInfo is null.
                finish();
                onLoaded(loginInfo);// 返回数据
            } else {
                handleError(stat);
            }
        }
    }
}
