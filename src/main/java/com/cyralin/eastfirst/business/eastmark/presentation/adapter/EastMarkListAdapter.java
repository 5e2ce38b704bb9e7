/*
 * Binds a list of EastMarkInfo to ListView rows, each showing the topic and the date, with the
 * title colour chosen for day or night mode on every bind.
 */
package com.cyralin.eastfirst.business.eastmark.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The news of a DongFangHao account: title and date per row.
 */
public class EastMarkListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<EastMarkInfo> list;

    public EastMarkListAdapter(Context context, ArrayList<EastMarkInfo> list) {
        this.context = context;
        // The caller's list is kept as is, not copied, so rows the caller adds show after
        // notifyDataSetChanged.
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
        // A row is inflated only when no recycled view is offered. A recycled row gets both fields
        // set again below, so nothing from its earlier item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_east_mark, parent, false);
        }
        EastMarkInfo info = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_east_mark_title);
        TextView date = (TextView) convertView.findViewById(R.id.tv_east_mark_date);
        title.setText(info.getTopic());
        // The colour is set on each bind, not only at inflate time, so recycled rows follow a
        // day/night switch.
        title.setTextColor(CommonUtils.getColor3(AppConfig.isNightMode ? R.color.color_6 : R.color.color_1));
        date.setText(info.getDate());
        return convertView;
    }
}
