/*
 * Asks the server about a third-party login name and user type, sending the channel id as appVer.
 * The reply's stat is passed to the caller's DataCallback.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.request.HttpRequestCallback;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserUidHelper {

    /**
     * The two stat values that handleResponse treats as success.
     */
    public static final int STAT_ONE = 1;
    public static final int STAT_ZERO = 0;

    public void getUid(Context context, String otherid, int usertype, DataCallback callback) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("loginname", otherid));
        nvps.add(new BasicNameValuePair("usertype", usertype + ""));
        nvps.add(new BasicNameValuePair("appVer", UrlUtils.getChannelId(context)));

        String url = ApiUrls.otherUserUidUrl;
        HttpRequest httpUtil = new HttpRequest(context, url, nvps);
        HttpRequestCallback otherUserUid = new OtherUserUidCallback(context, httpUtil, callback);

        httpUtil.send(otherUserUid);
    }


    class OtherUserUidCallback extends HttpRequestCallback {

        public OtherUserUidCallback(Context context, HttpRequest httpUtil, DataCallback callback) {
            super(context, httpUtil, callback);
        }

        @Override
        public void handleResponse(JSONObject object) throws JSONException {

            int stat = object.getInt("stat");

            // Both 1 and 0 count as success and are passed on as an Integer, so the caller tells
            // them apart by the value; any other stat goes to notifyError.
            if (stat == STAT_ONE || stat == STAT_ZERO) {
                notifySuccess(Integer.valueOf(stat));
            } else {
                notifyError(stat);
            }

        }
    }
}
