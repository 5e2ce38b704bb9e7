/*
 * Sends the reward request that returns payment parameters, adding the app url, device id,
 * platform, version, channel and app key, plus the user's id, avatar and nickname. The call runs
 * on a pool scheduler and delivers on the Android main thread. callback.doInBackground is called
 * in the map step, which comes after observeOn, so it runs on the main thread before the
 * callback's onNext gets the same response.
 */
package com.cyralin.eastfirst.business.reward.request;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RewardParamsRequest {

    public void requestRewardParams(String source, String topic, String pgnum,
                                    String position, String article_id, String dfh_uid,
                                    String dfh_nickname, String dfh_headpic, String channel,
                                    String url, final BackgroundTask<RewardParamsResponseInfo> callback) {
        Context context = CommonUtils.getContext();
        String app = AppConstants.rewardApiUrl;
        String device = DeviceInfo.getDeviceId();
        String platform = "Android";
        String version = AppConfig.appVer;
        String channelID = ChannelNames.secondaryId;

        String appKey = AppConfig.mallAppKey;
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        LoginInfo loginInfo = loginHelper.getLoginInfo(context);
        // userId stays empty for a guest, while avatar and nickname come from any stored login
        // info whatever the login state.
        String userId = "";
        boolean isLogined = loginHelper.isLogin();
        if (isLogined) {
            userId = loginHelper.getAccid();
        }
        String userHeader = "";
        String nickName = "";
        if (loginInfo != null) {
            userHeader = loginInfo.getFigureurl();
            nickName = loginInfo.getNickname();
        }
        // When NumberUtils.isEmpty reports source as empty, the article and author fields are
        // sent; when a source is given, only source and user id go with the common fields and
        // every article field is sent empty.
        ApiService api = RetrofitFactory.createService(ApiService.class);
        (NumberUtils.isEmpty(source)
                ? api.postReward(app, device, platform, version, channelID,
                        source, userId, topic, userHeader,
                        pgnum, position, article_id, dfh_uid,
                        dfh_nickname, dfh_headpic, nickName, channel, url,
                        appKey)
                : api.postReward(app, device, platform, version, channelID,
                        source, userId, "", "",
                        "", "", "", "",
                        "", "", "", "", "",
                        appKey))
                .subscribeOn(ThreadPools.getPoolScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RewardParamsResponseInfo, RewardParamsResponseInfo>() {
                    @Override
                    public RewardParamsResponseInfo call(RewardParamsResponseInfo rewardParamsResponseInfo) {
                        // The boolean from doInBackground is not used; the response passes on
                        // unchanged.
                        callback.doInBackground(rewardParamsResponseInfo);
                        return rewardParamsResponseInfo;
                    }
                })
                .subscribe(callback);
    }
}
