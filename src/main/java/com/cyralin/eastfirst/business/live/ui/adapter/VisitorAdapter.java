/*
 * Builds one square avatar ImageView per viewer in a room's viewer list. It loads each headpic
 * through ImageLoader with the default head icon, and reports taps with the tapped view and its
 * position through OnViewClickListener.
 */
package com.cyralin.eastfirst.business.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * 直播间观众头像列表，点击头像回调位置
 */
public class VisitorAdapter extends BaseAdapter {

    private final Context context;
    private final List<LiveVisiterInfo.VisiterInfo> visitors;
    private OnViewClickListener onUserClickListener;

    public VisitorAdapter(Context context, List<LiveVisiterInfo.VisiterInfo> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    public void setOnUserClickListener(OnViewClickListener listener) {
        this.onUserClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any viewers arrive. getItem
        // and getView read the list whenever the count is positive.
        return visitors == null ? 0 : visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is an ImageView, the only kind of view this adapter
        // returns.
        ImageView avatar = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 32 dp to pixels. At density 3.0 the avatar is 96 by 96, at 1.5 it is 48; the
        // cast drops any fraction.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ImageLoader.loadImage(context, avatar, visitors.get(position).getHeadpic(), R.drawable.headicon_default);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserClickListener != null) {
                    onUserClickListener.onClick(v, position);
                }
            }
        });
        return avatar;
    }
}
