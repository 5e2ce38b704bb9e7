/*
 * Binds follow-list entries to item_live_fan rows. Each row shows the nickname and, when from is
 * true, a follow button whose taps go to a listener as the list position. The adapter reads the
 * caller's list directly, so the caller adds entries to that list and then calls
 * notifyDataSetChanged.
 */
package com.cyralin.eastfirst.business.live.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

import java.util.List;

/**
 * 关注列表：昵称与关注按钮（from 为 true 时显示按钮）
 */
public class LiveFanAdapter extends BaseAdapter {

    public interface FollowClickListener {
        void onFollowClick(int position);
    }

    private final Context context;
    /**
     * The same list object the constructor received, shared with the owning screen.
     */
    private final List<LiveFanInfo.Data> list;
    private final boolean from;
    private FollowClickListener followClickListener;

    public LiveFanAdapter(Context context, List<LiveFanInfo.Data> list, boolean from) {
        this.context = context;
        this.list = list;
        this.from = from;
    }

    public void setFollowClickListener(FollowClickListener listener) {
        this.followClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when the ListView offers no recycled view. Recycled rows are
            // fully rebound below, so every field set here must be set for every row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_fan, parent, false);
        }
        LiveFanInfo.Data data = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(data.getNickname());
        TextView followText = (TextView) convertView.findViewById(R.id.tv_follow);
        followText.setVisibility(from ? View.VISIBLE : View.GONE);
        // When isHasCancel is true the button shows the live_follow string, otherwise live_cancel.
        followText.setText(data.isHasCancel() ? R.string.live_follow : R.string.live_cancel);
        // A new listener is attached on each bind, so the captured position matches the row a
        // recycled view now shows. The listener field is read at click time, so one set later
        // through setFollowClickListener still applies.
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followClickListener != null) {
                    followClickListener.onFollowClick(position);
                }
            }
        });
        return convertView;
    }
}
