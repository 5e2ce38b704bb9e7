/*
 * Empty-state panel with an image, a hint line and an optional action button, themed for day or
 * night. It inflates its layout into itself, looks up the parts and applies the theme once.
 * Callers then set the hint and button, and call refreshTheme after the night mode changes.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 空内容图文框
 */
public class NoTuerView extends LinearLayout {

    private Context context;
    private ImageView noDataImage;
    private TextView hintText;
    private View rootView;
    private TextView inviteButton;

    public NoTuerView(Context context) {
        this(context, null);
    }

    public NoTuerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.invite_friends_no_data_layout, this, true);
        noDataImage = (ImageView) findViewById(R.id.nodata_img);
        hintText = (TextView) findViewById(R.id.hint);
        rootView = findViewById(R.id.no_data_inner_root_view);
        inviteButton = (TextView) findViewById(R.id.go_invite);
        refreshTheme();
    }

    /**
     * 设置没数据时，中间的提示性文字;
     *
     * @param hintStr 提示性文字
     */

    public void setHint(String hintStr, int visibilityType) {
        // visibilityType goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
        hintText.setText(hintStr);
        hintText.setVisibility(visibilityType);

    }

    /**
     * 主题切换
     */
    public void refreshTheme() {
        // Both branches set all five properties, so switching modes in either direction fully
        // restyles the panel.
        if (AppConfig.nightMode) {
            noDataImage.setImageResource(R.drawable.invite_friend_none_night);
            hintText.setTextColor(Color.parseColor("#555555"));
            rootView.setBackgroundColor(CommonUtils.getColor3(R.color.layout_partbg_night_color));
            inviteButton.setTextColor(Color.parseColor("#555555"));
            inviteButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
        } else {
            noDataImage.setImageResource(R.drawable.invite_friend_none);
            hintText.setTextColor(Color.parseColor("#999999"));
            rootView.setBackgroundColor(CommonUtils.getColor3(R.color.white));
            inviteButton.setTextColor(Color.parseColor("#ffffff"));
            inviteButton.setBackgroundResource(R.drawable.sharp_red_get_reward);
        }
    }


    public void setButtonAction(String strbtn, OnClickListener listener) {
        // An empty or null label leaves the button's visibility and text as the layout or an
        // earlier call left them.
        if (!TextUtils.isEmpty(strbtn)) {
            inviteButton.setVisibility(VISIBLE);
            inviteButton.setText(strbtn);
        }

        // A null listener keeps any listener set earlier instead of clearing it.
        if (listener != null) {
            inviteButton.setOnClickListener(listener);
        }

    }
}
