package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.CopyrightSlogan;
import com.cyralin.eastfirst.utils.CacheUtils;

/**
 * 新闻详情页的分割线
 */

public class NewsDetailSplitView extends LinearLayout {
    private Context context;
    private LinearLayout contentLayout;
    private TextView divider;

    private TextView copyrightSlogan;


    public NewsDetailSplitView(Context context) {
        this(context, null);
    }

    public NewsDetailSplitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initView runs exactly once per instance.
     */
    public NewsDetailSplitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_newsdetail_split, this, true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        divider = (TextView) findViewById(R.id.text_divider);
        copyrightSlogan = (TextView) findViewById(R.id.tv_copyright_slogan);
        // Read only once, at construction, so a slogan cached later does not reach views that
        // already exist.
        CopyrightSlogan sloGan = (CopyrightSlogan) CacheUtils.readObject(context, "copyright_slogan");
        if (sloGan == null) {
            copyrightSlogan.setVisibility(GONE);
        } else if (!sloGan.is_open()) {
            copyrightSlogan.setVisibility(GONE);
        } else {
            copyrightSlogan.setVisibility(VISIBLE);
            copyrightSlogan.setText(sloGan.getCopyright_msg());
        }


        updateDividerColor();
    }

    public void updateDividerColor() {
        if (AppConfig.isNightMode) {
            divider.setTextColor(ResourceCache.getColor2(R.color.color_4));
        } else {
            divider.setTextColor(ResourceCache.getColor2(R.color.color_1));
        }
    }

    /**
     * Only makes the content section visible; nothing in this class hides it again.
     */
    public void showContent() {
        contentLayout.setVisibility(VISIBLE);
    }
}
