/*
 * Posts a reader's like or dislike of a news item as a map of form fields through the
 * Retrofit-built ApiService. Both public methods go through one private sender and differ only in
 * the target URL. The call is queued asynchronously, so the server's answer reaches the given
 * callback, or is dropped when none is given.
 */
package com.cyralin.eastfirst.common.request;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a reader's like (URL_ZAN) or dislike (URL_CAI) of an article to the server. The callback
 * may be null when the caller does not wait for the answer.
 */
public class LikeRequester {

    public void sendLike(Context context, TopNewsInfo news, Callback<ResponseBody> callback) {
        send(context, AppConstants.URL_ZAN, news, callback);
    }

    public void sendDislike(Context context, TopNewsInfo news, Callback<ResponseBody> callback) {
        send(context, AppConstants.URL_CAI, news, callback);
    }

    private void send(Context context, String url, TopNewsInfo news, Callback<ResponseBody> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("url", news.getUrl());
        fields.put("type", String.valueOf(news.getType()));
        fields.put("rowkey", String.valueOf(news.getRowkey()));
        fields.put("ime", DeviceUtils.getImei(context));
        // If the stored qid comes back as the null default, String.valueOf turns it into the text
        // "null", so the field is always present and never null.
        fields.put("appqid", String.valueOf(EastnewsPrefs.getString(context, "app_qid", null)));
        fields.put("apptypeid", AppConfig.appTypeId);
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // A logged-out reader is sent as the literal "null" rather than an empty or missing
        // account id, matching the appqid fallback above.
        fields.put("ttaccid", loginHelper.isLogin() ? loginHelper.getAccid() : "null");
        Call<ResponseBody> call = RetrofitFactory.createService(ApiService.class).postFieldMap(url, fields);
        // A do-nothing callback takes the place of a null one, so the request is still sent and
        // its outcome is simply ignored.
        call.enqueue(callback != null ? callback : new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
