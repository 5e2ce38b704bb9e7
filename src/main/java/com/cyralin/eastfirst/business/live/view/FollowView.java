/*
 * Callbacks from FollowManager for list loads and follow changes. The follow callbacks carry back
 * the position sent with the request.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

/**
 * FollowManager 的结果回调
 */
public interface FollowView {

    void onLoadFailed();

    void onListLoaded(LiveFanInfo info);

    void onFollowSuccess(int position);

    void onFollowFailed(int position);
}
