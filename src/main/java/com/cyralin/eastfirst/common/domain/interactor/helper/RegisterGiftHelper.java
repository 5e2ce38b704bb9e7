/*
 * Asks the server for the invitation-registration bonus and reports the granted points to the
 * caller. The request URL is the new-user address followed by the Base64 share payload from
 * LoginParamsHelper.buildShareParam. It is sent as a JSON request, and the "point" value is passed
 * to the caller's HttpCallback only when the reply's status is true.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.data.remote.request.HttpJsonRequest;
import com.cyralin.eastfirst.common.data.remote.request.JsonResponseCallback;
import com.cyralin.eastfirst.config.ShareConstants;
import com.cyralin.common.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 邀请注册可以获得赠金
 */
public class RegisterGiftHelper {


    public void requestRegisterGift(Context context, final HttpCallback callback) {
        String url = LoginParamsHelper.buildShareParam(ShareConstants.newUserUrl);
        // Both the request and the callback are given the application context, not the context
        // passed in.
        HttpJsonRequest httpJsonRequest = new HttpJsonRequest(context.getApplicationContext(), url);
        httpJsonRequest.request(new GiftCallback(context.getApplicationContext(),
                callback));
    }

    /**
     * 注册赠金回调类
     *
     */
    class GiftCallback extends JsonResponseCallback {
        public GiftCallback(Context context, HttpCallback callback) {
            super(context, callback);
        }

        @Override
        public void onResponse(String response) {
            // Logs the raw reply and then hands it to the base class, which supplies the parsed
            // JSON to onJson.
            LogUtil.logDebug("RegisterGiftHelper---onResponse():" + response);
            super.onResponse(response);
        }

        @Override
        public void onJson(JSONObject json) throws JSONException {
            // When status is false this method reports nothing. A missing "status" or "point" key
            // throws JSONException to the base class. The points are read as a string.
            boolean status = json.getBoolean("status");
            if (status) {
                String point = json.getString("point");
                onResult(point);
            }
        }
    }

}
