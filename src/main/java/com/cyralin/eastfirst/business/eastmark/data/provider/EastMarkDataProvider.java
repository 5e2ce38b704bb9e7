package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkNewsInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 东方号列表：用户已订阅的东方号（分页）、推荐的东方号，以及把本机订阅同步到账号。
 */
public class EastMarkDataProvider extends StatisticsModel {

    /** Page size of the subscribed list; DongFangHaoSubscribePresenter.PAGE_SIZE reads pages of 20. */
    private static final String PAGE_SIZE = "20";

    public EastMarkDataProvider() {
        super(CommonUtils.getContext());
    }

    /**
     * endId: the cursor of the last page ("" for the first); validTime: the time of the last refresh.
     */
    public void loadSubscribedEastMark(String endId, String validTime, BackgroundTask<GetAllDFHOfUserResponse> task) {
        refreshAccountInfo();
        run(service().postAllDfhOfUserPage(AppConstants.URL_USER_ALL_DFH, accid(), endId, PAGE_SIZE, validTime,
                key(), softType, softName, ime, appqid, apptypeid, ver, os(), appver, deviceId(),
                DeviceInfo.getPosition()), task);
    }

    public void loadRecommedEastMark(BackgroundTask<GetAllDFHOfUserResponse> task) {
        refreshAccountInfo();
        run(service().postAllDfhOfUser(AppConstants.URL_DFH_RECOMMEND, accid(), key(), softType, softName, ime,
                appqid, apptypeid, ver, os(), appver, deviceId(), DeviceInfo.getPosition()), task);
    }

    public void syncEastMark(BackgroundTask<EastMarkSub> task) {
        refreshAccountInfo();
        run(service().postEastMarkSubList(AppConstants.URL_DFH_SYNC, accid(), key(), softType, softName, ime,
                appqid, apptypeid, ver, os(), appver, deviceId(), DeviceInfo.getPosition()), task);
    }

    /** The profile of the account dfhId, with whether the user subscribes to it. */
    public void eastMarkInfo(Context context, String dfhId, BackgroundTask<EastMarkCentreInfo> task) {
        refreshAccountInfo();
        run(service().postDfhUser(AppConstants.URL_DFH_GET_USER, accid(), dfhId, key(), ime, softType,
                softName, appqid, apptypeid, ver, os(), appver, deviceId()), task);
    }

    /** A page of PAGE_SIZE news of the account dfhId after startKey ("" for the first). */
    public void eastMarkNews(String dfhId, String startKey, BackgroundTask<EastMarkNewsInfo> task) {
        refreshAccountInfo();
        run(service().postDfhNews(AppConstants.URL_DFH_GET_NEWS, dfhId, startKey, PAGE_SIZE, key(), ime,
                softType, softName, appqid, apptypeid, ver, os(), appver, deviceId()), task);
    }

    private ApiService service() {
        return RetrofitFactory.createService(ApiService.class);
    }

    private String accid() {
        return LoginHelper.getInstance(context).getAccid();
    }

    private String key() {
        return CloudKeyInteractor.getInstance().getKey();
    }

    private String os() {
        return osType + DeviceUtils.getOsVersion();
    }

    private String deviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    /** doInBackground runs on the pool thread, the task's onCompleted/onError on the main thread. */
    private <T> void run(Observable<T> request, final BackgroundTask<T> task) {
        request.subscribeOn(ThreadPools.getPoolScheduler())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T result) {
                        task.setResult(task.doInBackground(result));
                        return result;
                    }
                })
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
