/*
 * Inflates the empty-state layout shown when no accounts are subscribed, and paints its image, add
 * icon, text and content background for day or night mode. The four views are looked up once, and
 * updateTheme can be called again after AppConfig.isNightMode changes.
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
 * 东方号订阅 无订阅状态空布局
 */

public class SubscribeNoDataView extends LinearLayout {

    private ImageView noDataImage;
    private ImageView locationImage;
    private TextView noDataText;
    /**
     * Kept so getResources can be reached when the night text color is read from a resource.
     */
    private Context context;
    private View noDataContent;

    public SubscribeNoDataView(Context context) {
       this(context, null);
    }

    public SubscribeNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this view and the lookups
        // below can find them.
        inflater.inflate(R.layout.subscribe_dongfang_hao_no_data_layout, this, true);

        noDataImage = (ImageView) findViewById(R.id.nodata_img);
        locationImage = (ImageView) findViewById(R.id.location_img);
        noDataText = (TextView) findViewById(R.id.text);
        noDataContent = findViewById(R.id.nodata_content);
        updateTheme();
    }

    public void updateTheme() {
        // Night mode takes all colors and drawables from night resources. Day mode sets the text
        // color from a literal hex value instead of a resource.
        if (AppConfig.isNightMode) {
            noDataImage.setImageResource(R.drawable.dongfanghao_nodata_img_night);
            locationImage.setImageResource(R.drawable.dongfanghao_add_night);
            noDataText.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
            noDataContent.setBackgroundResource(R.drawable.bg_edit_text_night);
        } else {
            noDataImage.setImageResource(R.drawable.dongfanghao_nodata_img);
            locationImage.setImageResource(R.drawable.dongfanghao_add);
            noDataText.setTextColor(Color.parseColor("#f44b50"));
            noDataContent.setBackgroundResource(R.drawable.bg_edit_text);
        }
    }



}
