/*
 * Shows viewing-history rooms exactly as LiveRoomAdapter does: title and status, with the delete
 * control hidden.
 */
package com.cyralin.eastfirst.business.live.presenter.adapter;

import android.content.Context;

import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * 观看记录列表
 */
public class LiveHistoryAdapter extends LiveRoomAdapter {

    public LiveHistoryAdapter(Context context, List<LiveRoomInfo.Rooms> list) {
        super(context, list);
    }
}
