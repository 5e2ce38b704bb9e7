package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * The sign-in calendar: one cell per day of the month, its day number and, when signed, the
 * bonus it paid; empty cells before the first day.
 */
public class SignDayAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<SignDayInfo> days;

    public SignDayAdapter(Context context, List<SignDayInfo> days) {
        this.inflater = LayoutInflater.from(context);
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sign_day, parent, false);
        }
        SignDayInfo day = days.get(position);
        TextView dayText = (TextView) convertView.findViewById(R.id.tv_sign_day);
        TextView bonusText = (TextView) convertView.findViewById(R.id.tv_sign_day_bonus);
        // The cells before the month's first day hold no day.
        dayText.setText(day != null && day.getDays() > 0 ? String.valueOf(day.getDays()) : "");
        dayText.setSelected(day != null && day.getIs_today() == 1);
        bonusText.setText(day != null && day.getIs_sign() == 1 ? "+" + day.getGet_bonus() : "");
        return convertView;
    }
}
