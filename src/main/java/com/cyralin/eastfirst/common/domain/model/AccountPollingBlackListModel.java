/*
 * Sends the device identifier to the user-status URL and hands the asynchronous response to the
 * caller's Retrofit callback, which runs on whatever thread Retrofit uses for enqueue.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import retrofit2.Callback;

/**
 * 拉黑
 */

public class AccountPollingBlackListModel {


    public void pollingBlackList(String device, final Callback<SimpleHttpResposeEntity> callback){
        String url = AppConstants.userStatusUrl;
        RetrofitFactory.createService(ApiService.class).postSimpleAccid(url,device)
                .enqueue(callback);
    }
}
