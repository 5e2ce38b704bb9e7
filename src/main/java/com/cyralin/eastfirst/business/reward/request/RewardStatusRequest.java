/*
 * Asks the status endpoint whether a payment order was paid, sending the order number. The call
 * runs on a pool scheduler and delivers on the Android main thread.
 */
package com.cyralin.eastfirst.business.reward.request;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RewardStatusRequest {

    public void requestRewardStatus(String payOrderNo, final BackgroundTask<RewardStatusResponseInfo> callback) {
        String payStatusUrl = AppConstants.checkAlipayUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);
        api.getRewardStatus(payStatusUrl, payOrderNo)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RewardStatusResponseInfo, RewardStatusResponseInfo>() {
                    @Override
                    public RewardStatusResponseInfo call(RewardStatusResponseInfo statusResponseInfo) {
                        // Runs on the main thread after observeOn; the boolean is not used and the
                        // response reaches the callback's onNext unchanged.
                        callback.doInBackground(statusResponseInfo);
                        return statusResponseInfo;
                    }
                })
                .subscribe(callback);
    }
}
