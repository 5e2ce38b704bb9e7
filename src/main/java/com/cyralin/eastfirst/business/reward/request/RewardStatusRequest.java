package com.cyralin.eastfirst.business.reward.request;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import i.a.b.a_2;
import i.d.o;

public class RewardStatusRequest {

    /**
     * Asks the configured Alipay status URL about payOrderNo. The response passes through
     * callback.doInBackground and is then handed, unchanged, to callback.
     */
    public void requestRewardStatus(String payOrderNo, final BackgroundTask<RewardStatusResponseInfo> callback) {
        String payStatusUrl = AppConstants.checkAlipayUrl;
        ApiService api = RetrofitFactory.createService(ApiService.class);
        api.getRewardStatus(payStatusUrl, payOrderNo)
                .d(ThreadPools.getPoolScheduler())
                .a(a_2.a())
                .g(a_2.a())
                .r(new o<RewardStatusResponseInfo, RewardStatusResponseInfo>() {
                    @Override
                    public RewardStatusResponseInfo call(RewardStatusResponseInfo statusResponseInfo) {
                        // Returned as is so callback gets the same object.
                        callback.doInBackground(statusResponseInfo);
                        return statusResponseInfo;
                    }
                })
                .b(callback);
    }
}
