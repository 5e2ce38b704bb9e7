/*
 * Fetches the pop-up window activity list and reports window clicks. Both requests send the same
 * client fields: stored app qid, app type id, version name and platform "android". The list fetch
 * is an Rx call whose result goes to the caller's BackgroundTask. The click report is
 * fire-and-forget through a shared callback.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.util.Log;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.ResponseBody;

import rx.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动页面
 */

public class ActivityModel {
    /**
     * Shared by all click reports. It ignores responses and only prints failures.
     */
    private Callback<ResponseBody> mCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * 获取 窗口活动
     */
    public void fetchActivityList(BackgroundTask<ActivityEntity1> backgroundTask) {
        String url = AppConstants.sWindowUrl;
        // Null when the qid has never been stored, and it is then sent as null.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String appid = AppConfig.appTypeId;
        String ver = DeviceUtils.getVersionName(CommonUtils.getContext());
        String platform = "android";

        ApiService discShareService = RetrofitFactory.createService(ApiService.class);
        Log.d("tag","url==>" + url+" appqid="+qid+" apptypeid="+appid+" ver="+ver+" plantform="+platform);
        // The request runs on the shared pool and results arrive on the computation scheduler, so
        // backgroundTask is not called on the main thread.
        discShareService.postActivityEntity(url,ver,qid,appid,platform)
                .subscribeOn(ThreadPools.getPoolScheduler())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(backgroundTask);
    }

    /**
     * 上报窗口点击效果
     */
    public void postActivityStastais(String winid, String clickType) {
        String url = AppConstants.sWindowLogUrl;
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String appid = AppConfig.appTypeId;
        String ver = DeviceUtils.getVersionName(CommonUtils.getContext());
        String uid = DeviceUtils.getUid(CommonUtils.getContext());
        String platform = "android";
        ApiService discShareService = RetrofitFactory.createService(ApiService.class);
        // Unlike the list fetch, this report also sends the device uid, along with the click type
        // and window id.
        discShareService.getActivity(url, uid, ver, qid, appid, platform, clickType, winid).enqueue(mCallback);
    }
}
