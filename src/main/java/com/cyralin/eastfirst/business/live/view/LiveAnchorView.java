/*
 * Anchor page callbacks: a start signal before the profile request, the profile result, and the
 * outcome of a follow or unfollow.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;

/**
 * 主播主页界面：主播资料与关注结果
 */
public interface LiveAnchorView {

    void onRequestStart();

    void onUserInfoLoaded(LiveAnchorInfo result);

    void onFollowSuccess();

    void onFollowFailure();
}
