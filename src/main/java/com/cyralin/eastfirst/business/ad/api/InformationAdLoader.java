/*
 * Requests the default information ad list with device, channel and login identifiers, and feeds
 * the result into a BackgroundTask supplied by the caller. doOnNext comes before observeOn, so the
 * task's doInBackground runs on the IO thread. Only the subscriber callbacks reach the main
 * thread.
 */
package com.cyralin.eastfirst.business.ad.api;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.UrlUtils;

public class InformationAdLoader {

    private Context context;

    public InformationAdLoader(Context context) {
        this.context = context;
    }

    public void fetchInformation(final BackgroundTask<InformationEntity> task){
        String omsUrl = AppConstants.unionDefAdvsUrl;

        String appSn = ChannelNames.secondaryId;
        String cid = DeviceInfo.getPosition();
        String uuid = DeviceInfo.getImei();

        String qid = DeviceInfo.getQid();
        String ttappver = DeviceInfo.getAppVersion();
        String ttsgUid = DeviceInfo.getDeviceId();
        String channelCode = DeviceInfo.getChannel();
        String appName = ChannelNames.primaryId;
        // The ttclientip value is taken from DeviceUtils.getImei.
        String ttclientip = DeviceUtils.getImei(CommonUtils.getContext());
        String channelId =  UrlUtils.getChannelId(CommonUtils.getContext());
        String appId = AppConfig.appTypeId;
        String ttDeviceFR = ChannelNames.secondaryName;
        boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
        // ttaccid is "null" unless a user is logged in. sgUid and the final argument are always
        // the literal "null", while the device id is sent as ttsgUid.
        String ttaccid = "null";
        if (isLogin){
            ttaccid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        String sgUid = "null";

        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // All sixteen arguments are positional strings, so reordering them silently changes which
        // server field each value fills.
        apiService.fetchInformationAd(omsUrl,uuid,qid,appSn,appName,ttclientip,channelCode,
                                      ttappver,ttsgUid,channelId,ttaccid,appId,ttDeviceFR,
                                      cid, sgUid,"null")
                  .subscribeOn(Schedulers.io())
                  .doOnNext(new Action1() {
                      @Override
                      public void call(Object result) {

                          // This runs on the IO scheduler because it comes before observeOn. The
                          // cast assumes the service emits InformationEntity.
                          boolean bret = task.doInBackground((InformationEntity) result);
                          task.setResult(bret);

                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(task);



    }

}
