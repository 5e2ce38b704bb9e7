/*
 * Clickable banner row with an add icon, a title and a divider, themed for day or night. The
 * constructor inflates the layout and applies the theme once with the default icons. Icon
 * overrides are stored by setIconRes and take effect on the next refreshTheme.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;

/**
 * 更多东方号条目的点击图标
 */
public class SubscribeMoreDongFangView extends LinearLayout {

    private Context context;
    private ImageView locationImage;
    private TextView titleText;
    private View lineView;

    /**
     * Field initializers run before the constructor body, so initView already sees these defaults.
     */
    private int addIconRes = R.drawable.dongfanghao_add;
    private int addIconNightRes = R.drawable.dongfanghao_add_night;

    public SubscribeMoreDongFangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SubscribeMoreDongFangView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.subscribe_dongfang_hao_banner_layout, this, true);
        locationImage = (ImageView) findViewById(R.id.location_img);
        lineView = findViewById(R.id.line);
        titleText = (TextView) findViewById(R.id.text);
        refreshTheme();
    }

    /**
     * Only stores the ids; call refreshTheme afterwards to show the new icon.
     */
    public void setIconRes(int addIconRes, int addIconNightRes) {
        this.addIconRes = addIconRes;
        this.addIconNightRes = addIconNightRes;
    }

    public void refreshTheme() {
        // Night colors the title from a resource while day uses a fixed red. Both branches set the
        // divider, the icon and the title.
        if (AppConfig.nightMode) {
            lineView.setBackgroundColor(Color.parseColor("#292929"));
            locationImage.setImageResource(addIconNightRes);
            titleText.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
        } else {
            lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            locationImage.setImageResource(addIconRes);
            titleText.setTextColor(Color.parseColor("#f44b50"));
        }
    }
}
