/*
 * Base ListView adapter that renders each room of a shared list as a title and a status text.
 * Subclasses reuse this getView and adjust the row afterwards.
 */
package com.cyralin.eastfirst.business.live.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * 直播房间列表：标题与直播状态
 */
public class LiveRoomAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * The caller's list, read directly. Changes to it show only after notifyDataSetChanged.
     */
    protected final List<LiveRoomInfo.Rooms> list;

    public LiveRoomAdapter(Context context, List<LiveRoomInfo.Rooms> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_room, parent, false);
        }
        LiveRoomInfo.Rooms room = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(room.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_status))
                .setText("0".equals(room.getLivestatus()) ? R.string.live_status_living : R.string.live_status_playback);
        // Reset to hidden on every bind, so a recycled row that a subclass made visible does not
        // keep its delete control.
        convertView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
        return convertView;
    }
}
