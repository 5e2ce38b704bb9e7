/*
 * Posts the account id to URL_GET_SIGN_INFO through a RetrofitFactory-built ApiService. enqueue
 * returns at once, and Retrofit later calls the callback with the SignEntity or the failure.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import retrofit2.Callback;

/**
 * Fetches an account's sign-in month from the server.
 */
public class SignModel {

    public void getSignInfoFromServer(String accid, Callback<SignEntity> callback) {
        RetrofitFactory.createService(ApiService.class)
                .postSignAccid(AppConstants.URL_GET_SIGN_INFO, accid)
                .enqueue(callback);
    }
}
