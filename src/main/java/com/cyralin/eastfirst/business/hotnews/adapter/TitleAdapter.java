/*
 * Supplies one TextView per TitleInfo entry to a list widget, colours the entry whose type matches
 * the rank view's current type as selected, and forwards taps to a single listener. The highlight
 * and night-mode colours are worked out again from the static HotNewsRankView.currentType and
 * AppConfig.isNightMode on each getView call. A change to either therefore shows only after the
 * rows are bound again.
 */
package com.cyralin.eastfirst.business.hotnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsRankView;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

public class TitleAdapter extends BaseAdapter {
    Context context;
    List<TitleInfo> titles;
    /**
     * Holds the type resolved in the latest getView call; it is overwritten on every call and read
     * only there.
     */
    private String selectedType;
    LayoutInflater inflater;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives each tap along with the tapped TextView; it must be set through setClickListener
     * before any row is tapped, because the row listener calls it directly.
     */
    View.OnClickListener clickListener;

    public TitleAdapter(Context context, List<TitleInfo> titles) {
        this.context = context;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is stored by reference in the constructor, so entries the caller adds or
        // removes show up on the next layout pass.
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View title = convertView;
        // Every view created here is a TextView, so the cast below holds for recycled views; size,
        // gravity, colour, text, tag and listener are all set again, so nothing from the previous
        // row remains.
        if (title == null) {
            title = new TextView(context);
        }
        final TextView textView = (TextView) title;
        textView.setTextSize(15);
        textView.setGravity(17);
        String currentType;
        // The "toutiao" rank type is listed under "all"
        if (HotNewsRankView.currentType.equals("toutiao")) {
            currentType = "all";
        } else {
            currentType = HotNewsRankView.currentType;
        }
        selectedType = currentType;
        // Example: while currentType is "toutiao", the entry whose type is "all" gets the
        // highlight colour. Every other entry gets the normal colour, with night variants used in
        // night mode.
        if (selectedType.equals(titles.get(i).getType())) {
            if (AppConfig.isNightMode) {
                textView.setTextColor(CommonUtils.getColor3(R.color.ranks_top_button_bg_night));
            } else {
                textView.setTextColor(CommonUtils.getColor3(R.color.main_red_day));
            }
        } else {
            if (AppConfig.isNightMode) {
                textView.setTextColor(CommonUtils.getColor3(R.color.tab_title_night));
            } else {
                textView.setTextColor(CommonUtils.getColor3(R.color.font_login_black));
            }
        }
        textView.setText(titles.get(i).getName());
        // The TitleInfo is stored as the tag, so the listener can tell which entry was tapped from
        // the view alone.
        textView.setTag(titles.get(i));
        // A new listener is attached on every bind and replaces the one from the view's previous
        // position.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(textView);
            }
        });
        return title;
    }

    interface TitleClickListener {
        public void onTitleClick(TextView title);
    }
}
