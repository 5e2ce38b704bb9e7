/*
 * A full cover inflated from its own layout, holding a progress bar and a hint text. The page that
 * owns it switches it between three states: loading, no network and hidden. Only the no-network
 * state is clickable, so the owner's retry listener fires there and not while loading. Colours
 * follow night mode whenever updateNightView is called.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.hktoutiao.toutiao.R;

/**
 * The cover of a page while its first data loads: a spinner with "loading", or, without network,
 * a hint to tap for a retry (the owner sets the click listener); hidden once loaded.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar progressBar;

    private TextView hintText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_view);
        hintText = (TextView) findViewById(R.id.tv_loading_view_hint);
        // This runs only once here, so a later night-mode switch needs another call.
        updateNightView();
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        // The bar is shown again because onNonetwork hides it.
        progressBar.setVisibility(VISIBLE);
        hintText.setText(R.string.loading_view_loading);
        // Taps during loading are ignored. Set the click listener before onLoading, since
        // setOnClickListener makes a view clickable again.
        setClickable(false);
    }

    public void onNonetwork() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintText.setText(R.string.loading_view_no_network);
        setClickable(true);
    }

    public void onLoadingSucess() {
        // Only the cover is hidden. The bar and text keep their last state until the next
        // onLoading or onNonetwork.
        setVisibility(GONE);
    }

    public void updateNightView() {
        if (AppConfig.isNightMode) {
            setBackgroundColor(getResources().getColor(R.color.color_151515));
            hintText.setTextColor(getResources().getColor(R.color.font_list_item_title_night));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            hintText.setTextColor(getResources().getColor(R.color.color_3));
        }
    }
}
