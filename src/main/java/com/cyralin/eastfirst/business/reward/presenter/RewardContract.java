/*
 * Contract for the reward button: request a reward for a news item, or subscribe a user to a
 * centre by user id.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/**
 * 打赏按钮控制
 *
 */

public interface RewardContract {

    void requestReward(TopNewsInfo topNewsInfo, String source, int position, int type);

    void subscribeCentre(String userId);
}
