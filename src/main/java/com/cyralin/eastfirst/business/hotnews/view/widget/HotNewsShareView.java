/*
 * A strip for one news row with a share icon, a share label and an optional content bubble,
 * forwarding taps to a ShareListener. setupShareState runs for each row position. It shows the
 * bubble only at position 0 when asked, tells the listener the bubble is shown, and then
 * re-applies day or night colours. Tapping the bubble hides it and reports a content click.
 * Tapping the icon or the label reports a share click.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 新闻列表一条分享View
 */

public class HotNewsShareView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView contentView;
    private ImageView shareIcon;
    private TextView shareText;
    private View shareLayout;

    private ShareListener listener;

    /**
     * The shorter constructors chain to the three-argument one, so every construction path
     * inflates the layout and binds the clicks.
     */
    public HotNewsShareView(Context context) {
        this(context, null);
    }

    public HotNewsShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotNewsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        inflate(context, R.layout.view_hot_news_share, this);
        shareLayout = findViewById(R.id.ll_share);
        contentView = (TextView)findViewById(R.id.tv_share_content);
        shareIcon = (ImageView)findViewById(R.id.iv_share);
        shareText = (TextView)findViewById(R.id.tv_share);

        contentView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);

    }

    /**
     * Example: pos 0 with showShareContent true shows the bubble and calls onContentShown. pos 3,
     * or a false flag, hides it. The listener may be null; then nothing is reported.
     */
    public void setupShareState(int pos, ShareListener listener, boolean showShareContent){
        this.listener = listener;

        if(pos == 0 && showShareContent){
            contentView.setVisibility(VISIBLE);
            if(this.listener != null) this.listener.onContentShown(contentView);
        } else {
            // INVISIBLE instead of GONE keeps the bubble's space, so rows keep the same height
            // whether or not it shows.
            contentView.setVisibility(INVISIBLE);
        }


        updateTheme();
    }

    /**
     * Changes only a visible bubble, so a repeated tap leaves the state as it is.
     */
    private void hideContent(){
        if(contentView.getVisibility() == VISIBLE)
            contentView.setVisibility(INVISIBLE);
    }

    private void updateTheme(){
        // The content colour is the same in both modes. Only the share label colour and the value
        // alpha of the share icon (0.7f at night, 1f by day) differ.
        if (AppConfig.isNightMode) {
            contentView.setTextColor(CommonUtils.getColor3(R.color.hot_news_share));
            shareText.setTextColor(CommonUtils.getColor3(R.color.color_3));
            // Alpha is set through the nineoldandroids ViewHelper, not directly on the view.
            com.nineoldandroids.view.ViewHelper.setAlpha(shareIcon, 0.7f);
        } else {
            contentView.setTextColor(CommonUtils.getColor3(R.color.hot_news_share));
            shareText.setTextColor(CommonUtils.getColor3(R.color.color_5));
            com.nineoldandroids.view.ViewHelper.setAlpha(shareIcon, 1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Icon and label share one case, so both report the same share click.
        switch (v.getId()){
            case R.id.tv_share_content:
                hideContent();
                if(this.listener != null) this.listener.onContentClick();
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                if(this.listener != null) this.listener.onShareClick();
                break;
            default:
                break;
        }
    }

    /**
     * Each call site checks for a null listener, so setupShareState can be given null.
     */
    public interface ShareListener {
        void onContentShown(View view);

        //点击分享图标
        void onShareClick();

        //点击内容
        void onContentClick();
    }
}
