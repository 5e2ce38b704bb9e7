/*
 * Requests one page of ads for a page type, channel and page number, and hands the reply to a
 * BackgroundTask. The task's background step runs on an IO thread. The task then receives the
 * result on the main thread as the subscriber.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.ad.api.AdRequestModel;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 芒果广告：按页面类型（pgtype）、频道和页码向广告接口要一页广告。
 */
public class AdModel {
    private Context context;

    public AdModel(Context context) {
        this.context = context;
    }

    public void getAdFromServer(String pgtype, String pgnum, String newstype, String url, String slotId,
                                int slotType, final BackgroundTask<InformationEntity> task) {
        // The ad-request JSON is built from the slot id, slot type and page url, with 0 as the
        // last argument.
        String paramJson = new AdRequestModel(context).buildAdRequestJson(slotId, slotType, url, 0);
        // The final argument is "1" only when pgnum is exactly "1"; "01" or a null pgnum gives
        // "0".
        RetrofitFactory.createService(ApiService.class)
                .postInformationPage(AppConstants.adAppUrl, pgtype, newstype, url, pgnum,
                        DeviceInfo.getImei(), DeviceInfo.getPosition(), paramJson, "1".equals(pgnum) ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity result) {
                        // This runs on the Schedulers.io thread because doOnNext comes before
                        // observeOn. The processed result is stored on the task before it is
                        // delivered on the main thread.
                        task.setResult(task.doInBackground(result));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
