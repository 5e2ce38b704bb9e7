/*
 * Contract for a live room screen: show anchor and room details from a LiveRoomInfo, show loading,
 * close and retry.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

public interface LiveRoomListener {
    public void showAnchorInfo(LiveRoomInfo roomInfo);

    public void showRoomInfo(LiveRoomInfo roomInfo);

    public void showLoading();

    public void onClose();

    public void onRetry();
}
