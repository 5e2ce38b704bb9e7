package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import retrofit2.Callback;

/**
 * Takes the week's lucky bag for an account; the answer holds the bonus paid.
 */
public class GetLucklyBagModel {

    public void takeLucklyBag(String accid, Callback<LucklyBagEntity> callback) {
        RetrofitFactory.createService(ApiService.class).postLuckyBag(ApiUrls.luckyBagUrl, accid).enqueue(callback);
    }
}
