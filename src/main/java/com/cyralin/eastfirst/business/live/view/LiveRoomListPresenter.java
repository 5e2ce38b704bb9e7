/*
 * Callbacks through which HistoryLoader reports a loaded room page or a failed load.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;

/**
 * HistoryLoader 的结果回调
 */
public interface LiveRoomListPresenter {

    void onHistoryLoaded(LiveHistoryInfo info);

    void onLoadFailed();
}
