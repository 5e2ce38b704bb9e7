/*
 * Callbacks through which FanListLoader reports a loaded page of fans or a failure.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

/**
 * FanListLoader 的结果回调
 */
public interface FanListView {

    void onLoadFailed();

    void onFansLoaded(LiveFanInfo info);
}
