/*
 * Screen callbacks for room lists: show or hide an indicator, then receive a loaded page or a
 * failure.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;

/**
 * 直播房间列表（观看记录、我的直播、主播直播列表）的界面回调
 */
public interface LiveAnchorCallback {

    void showLoading();

    void hideLoading();

    void onRoomsLoaded(LiveHistoryInfo info);

    void onLoadFailed();
}
