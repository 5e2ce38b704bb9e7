/*
 * Empty-result panel for search. It inflates a layout holding an image and a message, shows itself
 * with a given or default message, hides itself, and recolours from the global night-mode flag
 * when applyTheme is called.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

public class SearchNoDataView extends LinearLayout {
    private Context context;
    private ImageView noResultImage;
    private LinearLayout container;
    private TextView noResultText;

    /**
     * Both shorter constructors chain into the three-argument one, so init runs exactly once per
     * instance.
     */
    public SearchNoDataView(Context context) {
        this(context, null);
    }

    public SearchNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_search_nodata_view, this);
        container = (LinearLayout) findViewById(R.id.linear_no_result);
        noResultImage = (ImageView) findViewById(R.id.image_no_result);
        noResultText = (TextView) findViewById(R.id.text_no_result);
    }


    public void showDefaultNoResult() {
        // Falls back to the not_found_news_info string resource.
        showMessage(CommonUtils.getString5(R.string.not_found_news_info));
    }

    public void showMessage(String msg) {
        // Shows the whole panel, not just the text, so a hidden panel reappears with the new
        // message.
        setVisibility(View.VISIBLE);
        noResultText.setText(msg);

    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void applyTheme() {
        if (AppConfig.isNightMode) {
            container.setBackgroundColor(Color.parseColor("#212121"));
            // Alpha is set through the nineoldandroids helper. Night dims the image to 0.8 and day
            // restores 1.0, so switching back never leaves it dimmed.
            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 0.8f);
            noResultText.setTextColor(CommonUtils.getColor3(R.color.color_3));
        } else {

            container.setBackgroundColor(Color.parseColor("#ffffff"));
            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 1.0f);
            noResultText.setTextColor(CommonUtils.getColor3(R.color.color_7));
        }
    }
}
