/*
 * Inflates the change-city layout into this LinearLayout, finds its location icon and divider, and
 * paints them for the current day or night mode right away. Callers run updateTheme again after
 * AppConfig.isNightMode changes.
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

/**
 * 切换城市布局
 */

public class ChangeCityView extends LinearLayout {

    private Context context;
    private ImageView locationImage;
    private View divider;

    public ChangeCityView(Context context) {
       this(context, null);
    }

    public ChangeCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    /**
     * attachToRoot is true, so the inflated views become children of this view and the
     * findViewById lookups below can reach them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.change_city_view_layout, this, true);

        locationImage = (ImageView) findViewById(R.id.location_img);
        divider = findViewById(R.id.line);
        updateTheme();
    }

    public void updateTheme() {
        // Night mode only swaps the icon. The day branch also paints the divider light grey.
        if (AppConfig.isNightMode) {
            locationImage.setImageResource(R.drawable.weather_location_night);
        } else {
            divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
            locationImage.setImageResource(R.drawable.weather_location_day);
        }
    }



}
