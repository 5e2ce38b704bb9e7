/*
 * Unbinds one third-party account by posting the accid, login name and user type. On stat 0 it
 * removes the local LoginInfo for that user type before notifying success; other stats go to
 * notifyError with the server's message.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.request.HttpRequestCallback;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindHelper {

    public void unbind(final Context context, String accid, String loginname, int usertype, DataCallback callback) {

        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("accid", accid));
        nvps.add(new BasicNameValuePair("loginname", loginname));
        nvps.add(new BasicNameValuePair("usertype", usertype + ""));

        String url = ApiUrls.unbindUrl;
        HttpRequest httpUtil = new HttpRequest(context, url, nvps);
        HttpRequestCallback unbindCallback = new UnbindCallback(context, httpUtil, usertype, callback);

        httpUtil.send(unbindCallback);
    }


    class UnbindCallback extends HttpRequestCallback {
        /**
         * Kept so that the success branch removes the login info of the same user type that was
         * sent in the request.
         */
        private int userType;

        public UnbindCallback(Context context, HttpRequest httpUtil, int userType, DataCallback callback) {
            super(context, httpUtil, callback);
            this.userType = userType;
        }

        @Override
        public void handleResponse(JSONObject jsonObject) throws JSONException {

            // stat and msg are both required in the reply; if either is missing, JSONException is
            // thrown before anything is removed.
            int stat = jsonObject.getInt("stat");
            String msg = jsonObject.getString("msg");

            if (stat == 0) {

                // Removed only after the server confirms, so a failed unbind leaves the local
                // login data unchanged.
                LoginHelper.getInstance(context).removeLoginInfo(context, userType);

                notifySuccess();

            } else {
                notifyError(stat, msg);
            }
        }
    }
}
