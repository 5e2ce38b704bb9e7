/*
 * Subscribes to or unsubscribes from one account and hands the decoded reply to a BackgroundTask.
 * The request carries the login's accid, the cloud key, device details and fields inherited from
 * StatisticsModel. The reply string is parsed with Gson and passed through the task's
 * doInBackground. The task then gets its callbacks on the main thread, acting as the Rx
 * subscriber.
 */
package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 东方号订阅/取消订阅：向 dydfh 发送 dyflag（"1" 订阅，"0" 取消），结果为 EastMarkSub（status 1 表示成功）。
 */
public class EastMarkDetailDataProvider extends StatisticsModel {

    public EastMarkDetailDataProvider() {
        super(CommonUtils.getContext());
    }

    public void eastMarkSubscribe(Context context, String dfhId, String dyflag, final BackgroundTask<EastMarkSub> task) {
        // Runs before any of the inherited fields sent below (ime, softType, appver and the rest)
        // are read into the request.
        refreshAccountInfo();
        String accid = LoginHelper.getInstance(context).getAccid();
        RetrofitFactory.createStringService(ApiService.class)
                .postDfhFlag(AppConstants.URL_DFH_SUBSCRIBE, accid, dfhId, dyflag,
                        CloudKeyInteractor.getInstance().getKey(), ime, DeviceInfo.getPosition(), softType,
                        softName, appqid, apptypeid, ver, osType + DeviceUtils.getOsVersion(), appver,
                        DeviceUtils.getDeviceId(context))
                .subscribeOn(ThreadPools.getPoolScheduler())
                .map(new Func1<String, EastMarkSub>() {
                    @Override
                    public EastMarkSub call(String body) {
                        // An empty body gives a null EastMarkSub, which doInBackground must
                        // accept. Malformed JSON throws here and reaches the task's onError
                        // instead.
                        EastMarkSub sub = new Gson().fromJson(body, EastMarkSub.class);
                        // This runs ahead of observeOn, so the task's background step runs off the
                        // main thread. Its boolean is stored on the task before onCompleted
                        // reaches the main thread.
                        task.setResult(task.doInBackground(sub));
                        return sub;
                    }
                })
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
