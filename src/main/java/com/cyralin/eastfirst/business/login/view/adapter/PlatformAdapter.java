/*
 * Builds one list row per Platform, showing its image and tag. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. It reapplies the night or day label colour and icon
 * alpha on every bind. Each row's view id is set to its platform id, so one shared click listener
 * can tell the platforms apart by the clicked view's id.
 */
package com.cyralin.eastfirst.business.login.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {

    /**
     * Shared by every row. getView copies whatever value is set at bind time onto each row, so
     * rows bound before setOnItemClickListener keep the earlier value.
     */
    View.OnClickListener clickListener;

    Context context;

    LayoutInflater inflater;

    /**
     * Holds the caller's list reference as given; getCount and getView read it directly.
     */
    List<Platform> platforms;

    public PlatformAdapter(Context context, List<Platform> list) {
        this.context = context;
        platforms = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows are told apart by the view id set in getView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Platform platform = platforms.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_third_login, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.img_login);
            viewHolder.label = view.findViewById(R.id.tv_login);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Styling runs on every bind, not only on inflation, so a recycled row follows the current
        // night-mode setting. Night mode uses colour 3 and 0.7 alpha; day mode uses colour 4 and
        // full alpha.
        if (AppConfig.isNightMode) {
            viewHolder.label.setTextColor(CommonUtils.getColor3(R.color.color_3));
            ViewHelper.setAlpha(viewHolder.icon, 0.7f);
        } else {
            viewHolder.label.setTextColor(CommonUtils.getColor3(R.color.color_4));
            ViewHelper.setAlpha(viewHolder.icon, 1.0f);
        }
        viewHolder.icon.setImageResource(platform.getImage());
        viewHolder.label.setText(platform.getTag());
        // The row's id becomes the platform id, which the click listener reads from the clicked
        // view.
        view.setId(platform.getId());
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Caches a row's icon and label so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {

        ImageView icon;

        TextView label;

    }
}
