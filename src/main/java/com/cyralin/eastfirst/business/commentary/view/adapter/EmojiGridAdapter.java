package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

/**
 * The cells of one emoji page: each emoji's image; an empty cell (no image) shows nothing.
 */
public class EmojiGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<EmojiInfo> emojis;

    public EmojiGridAdapter(Context context, List<EmojiInfo> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = CommonUtils.getDimensionPixelSize2(R.dimen.emoji_ic_height);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int resId = emojis.get(position).getResId();
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
