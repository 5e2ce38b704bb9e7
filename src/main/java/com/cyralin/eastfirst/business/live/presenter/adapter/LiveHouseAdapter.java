/*
 * Extends the shared room row with a visible delete control. Its taps report the row position to
 * an OnDeleteListener.
 */
package com.cyralin.eastfirst.business.live.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * 我的直播列表：每行可删除
 */
public class LiveHouseAdapter extends LiveRoomAdapter {

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private OnDeleteListener onDeleteListener;

    public LiveHouseAdapter(Context context, List<LiveRoomInfo.Rooms> list) {
        super(context, list);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class hides tv_delete on every bind, so it must be made visible again after
        // super.getView, including on recycled rows.
        View view = super.getView(position, convertView, parent);
        View delete = view.findViewById(R.id.tv_delete);
        delete.setVisibility(View.VISIBLE);
        // Rebound on every bind so the captured position matches the recycled row. When no
        // listener is set, a tap does nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position);
                }
            }
        });
        return view;
    }
}
