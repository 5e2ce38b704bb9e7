package com.cyralin.eastfirst.business.reward.view;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;

/**
 * A screen that rewards an article's author, as RewardPresenter drives it.
 */
public interface RewardView {

    void onRequestError();

    void onRewardFailed();

    void onRewardSuccess();

    void onPayStatusFailed();

    void showCentreInfo(EastMarkCentreInfoData data);
}
