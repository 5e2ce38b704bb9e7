package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 弹幕列表：type 1 为系统提示（notice），type 4 为用户弹幕（username、level、content）
 */
public class DanmuAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Map<String, String>> messages;

    public DanmuAdapter(Context context, ArrayList<Map<String, String>> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Map<String, String> message = messages.get(position);
        if ("4".equals(message.get("type"))) {
            text.setText("LV" + message.get("level") + " " + message.get("username") + "：" + message.get("content"));
        } else {
            text.setText(message.get("notice"));
        }
        return text;
    }
}
