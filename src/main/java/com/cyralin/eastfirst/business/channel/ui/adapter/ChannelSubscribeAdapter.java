/*
 * Renders recommended 东方号 accounts as grid cells, each with a name, a subscriber count and a
 * subscribe button whose text and color depend on whether the account is subscribed and on night
 * mode. The click listener should be set before the grid builds cells, because each getView call
 * attaches whatever listener is current at that moment.
 */
package com.cyralin.eastfirst.business.channel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 推荐东方号的网格：名称、订阅人数和订阅按钮；按钮的 tag 是该东方号，点击交给 setClickListener 设置的监听。
 */
public class ChannelSubscribeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DongFangHaoSubscribeSecondLevelInfo> list;
    private View.OnClickListener clickListener;

    public ChannelSubscribeAdapter(Context context, ArrayList<DongFangHaoSubscribeSecondLevelInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list makes the grid empty, so getItem and getView are not asked for any position.
        return list == null ? 0 : list.size();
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
        // Recycled cells are reused as they are; every text, color, tag and listener below is set
        // again on each call, so a reused cell shows nothing from its previous account.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_subscribe, parent, false);
        }
        DongFangHaoSubscribeSecondLevelInfo info = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_dfh_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_dfh_count);
        TextView subscribe = (TextView) convertView.findViewById(R.id.tv_dfh_subscribe);
        // isdy equal to 1 marks the account as subscribed; any other value shows the add label and
        // the highlight color.
        boolean subscribed = info.getIsdy() == 1;
        name.setText(info.getName());
        name.setTextColor(CommonUtils.getColor3(AppConfig.isNightMode ? R.color.sub_catagory_night
                : R.color.font_list_item_title1_day));
        count.setText(context.getString(R.string.dfh_subscribe_count, info.getDycount()));
        count.setTextColor(CommonUtils.getColor3(R.color.color_4));
        subscribe.setText(subscribed ? R.string.east_mark_subscribed : R.string.east_mark_subscribe_add);
        subscribe.setTextColor(CommonUtils.getColor3(subscribed ? R.color.color_4
                : (AppConfig.isNightMode ? R.color.main_blue_night : R.color.get_rewards)));
        // The tag lets the one shared listener find out which account's button was tapped.
        subscribe.setTag(info);
        subscribe.setOnClickListener(clickListener);
        return convertView;
    }
}
