/*
 * Inflates a location icon and a divider into this layout and tints them for day or night mode.
 * The constructor inflates the layout, looks up both parts and applies the theme once. Callers
 * call refreshTheme again after AppConfig.nightMode changes.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;

public class BannerView extends LinearLayout {

    private Context context;
    private ImageView locationImage;
    private View lineView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.change_city_view_layout, this, true);
        locationImage = (ImageView) findViewById(R.id.location_img);
        lineView = findViewById(R.id.line);
        refreshTheme();
    }

    /**
     * In night mode only the icon is swapped. The divider keeps its current background, which
     * after an earlier day refresh is still the day color.
     */
    public void refreshTheme() {
        if (AppConfig.nightMode) {
            locationImage.setImageResource(R.drawable.weather_location_night);
        } else {
            lineView.setBackgroundColor(Color.parseColor("#e8e8e8"));
            locationImage.setImageResource(R.drawable.weather_location_day);
        }
    }
}
