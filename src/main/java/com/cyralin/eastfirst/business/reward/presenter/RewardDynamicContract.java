package com.cyralin.eastfirst.business.reward.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;

/**
 * The reward feed: its pages (type 0 first, 1 refresh, 2 more), following an entry's author, and
 * opening an entry.
 */
public interface RewardDynamicContract {

    void requestReward(String userId, int pageSize, int pageNum, int type);

    void subscribeEastMark(String userId, String dfhUid, int position);

    void showDynamicReward(Context context, RewardDynamicInfo info);
}
