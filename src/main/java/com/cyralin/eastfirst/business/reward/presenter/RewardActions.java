/*
 * Declares the actions a reward screen can request: starting a reward for a news item from an
 * activity, opening a single reward record, and showing the East Mark, subscription and reward
 * summary counts.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.RewardView;

public interface RewardActions {

    void requestRewardFrom(RewardView view, Activity activity,
                                  TopNewsInfo topNewsInfo, String url, int position, int type);

    void showRewardRecord(Context context, RewardRecordInfo info);

    void showRecordSummary(int eastMarkNum, int subscribeNum, int rewardNum);
}
