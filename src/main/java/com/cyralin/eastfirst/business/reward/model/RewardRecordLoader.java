/*
 * Loads one page of a user's reward feed. It builds the form fields, posts them to
 * URL_DFH_REWARD_DYNAMIC as a string request on the io scheduler, and decodes the body with Gson
 * into ResponseData<List<RewardDynamicInfo>>. The result reaches the given BackgroundTask on the
 * Android main thread.
 */
package com.cyralin.eastfirst.business.reward.model;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.reward.bean.ResponseData;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads a page of a user's reward feed (signed with the cloud key).
 */
public class RewardRecordLoader {

    /**
     * pageSize and pageNum are sent as decimal strings; the caller keeps track of which page comes
     * next.
     */
    public void loadRewardDynamic(Context context, String userId, int pageSize, int pageNum,
                                  final BackgroundTask<ResponseData<List<RewardDynamicInfo>>> task) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", userId);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pagenum", String.valueOf(pageNum));
        // The cloud key is read at call time; ResponseData.keystatus reports when it was stale.
        params.put("key", String.valueOf(CloudKeyInteractor.getInstance().getKey()));
        // map sits between subscribeOn and observeOn, so decoding runs on the io thread and only
        // the result moves to the main thread.
        RetrofitFactory.createStringService(ApiService.class)
                .postFieldMapForString(AppConstants.URL_DFH_REWARD_DYNAMIC, params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, ResponseData<List<RewardDynamicInfo>>>() {
                    @Override
                    public ResponseData<List<RewardDynamicInfo>> call(String body) {
                        // The TypeToken keeps the generic list type, which a plain class argument
                        // would lose; a body that isn't valid JSON throws here and reaches the
                        // task as an error.
                        return new Gson().fromJson(body,
                                new TypeToken<ResponseData<List<RewardDynamicInfo>>>() {
                                }.getType());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }
}
