/*
 * Queries the account balance from the server and reports it through a callback. fetchBalance
 * stores the callback, signs the account id and app key, and posts them with Retrofit's
 * asynchronous enqueue. Every reply or failure ends in exactly one of onBalance or onError.
 */
package com.cyralin.eastfirst.business.eastlive.pay.balance;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.eastlive.pay.bean.BalanceInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 余额查询
 */

public class BalanceFetcher {

    public interface BalanceCallback {
        void onError();

        void onBalance(int balance);
    }

    /**
     * Replaced on each fetchBalance call. If two requests on one instance overlap, both replies go
     * to the newest callback.
     */
    private BalanceCallback listener;

    public void fetchBalance(BalanceCallback callback) {
        listener = callback;
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        String uri = AppConstants.zhiboQueryBalanceUrl;
        String accId = loginHelper.getAccid();
        String appKey = AppConfig.mallAppKey;
        // The signed text has the app key twice, once as the value and once straight after it. For
        // example, accid "u1" and key "k" give "accid=u1&appkey=kk".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("accid=");
        sBuilder.append(accId);
        sBuilder.append("&appkey=");
        sBuilder.append(appKey);
        sBuilder.append(appKey);
        String sign = DeviceUtils.sign(sBuilder.toString());
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        apiService.postBalance(uri, accId, appKey, sign).enqueue(new Callback<BalanceInfo>() {
            @Override
            public void onResponse(Call<BalanceInfo> call, Response<BalanceInfo> response) {
                if (response != null && response.body() != null) {
                    BalanceInfo balanceInfo = response.body();
                    if (balanceInfo == null) {
                        notifyError();
                        return;
                    } else if ("err".equals(balanceInfo.getStatus())) {
                        notifyError();
                        return;
                    } else {
                        try {
                            // Parsing happens before the status check. A missing data object or
                            // non-numeric text throws and lands in the catch. For example, "abc"
                            // gives onError, "120" with status "ok" gives onBalance(120), and "-5"
                            // gives onError.
                            int balance = Integer.parseInt(balanceInfo.getData().getBalance());
                            if ("ok".equals(balanceInfo.getStatus())) {
                                if (balance >= 0) {
                                    notifyBalance(balance);
                                } else {
                                    notifyError();
                                }
                            } else
                                notifyError();
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError();
                        }
                    }
                } else {
                    notifyError();
                }
            }

            @Override
            public void onFailure(Call<BalanceInfo> call, Throwable throwable) {
                notifyError();
            }
        });
    }

    /**
     * Both notify methods skip the call when no callback was given.
     */
    private void notifyBalance(int balance) {
        if (listener != null) {
            listener.onBalance(balance);
        }
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }
}
