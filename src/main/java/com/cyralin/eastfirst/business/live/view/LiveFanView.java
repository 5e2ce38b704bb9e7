/*
 * Follow-list screen callbacks: a loading indicator, a loaded page or a failure, and per-row
 * follow results identified by list position.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

/**
 * 关注列表界面
 */
public interface LiveFanView {

    void showLoading();

    void hideLoading();

    void onFansLoaded(LiveFanInfo info);

    void onLoadFailed();

    void onFollowChanged(int position);

    void onFollowFailed(int position);
}
