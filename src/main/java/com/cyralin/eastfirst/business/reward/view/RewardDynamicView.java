/*
 * Callbacks through which the feed presenter hands pages, load errors and follow results to the
 * screen.
 */
package com.cyralin.eastfirst.business.reward.view;

import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;

import java.util.List;

/**
 * The reward feed, as RewardDynamicPresenter drives it.
 */
public interface RewardDynamicView {

    void onDataLoaded(List<RewardDynamicInfo> list);

    void onMoreDataLoaded(List<RewardDynamicInfo> list);

    void onLoadError(int type);

    void onSubscribeSuccess(int position, String dfhUid);
}
