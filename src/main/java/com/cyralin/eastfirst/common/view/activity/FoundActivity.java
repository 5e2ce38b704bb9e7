package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsRankView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

/**
 * The found page (the ranking board) on a screen of its own.
 */
public class FoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotNewsRankView foundView = new HotNewsRankView(this);
        setContentView(foundView);
        foundView.init();
        foundView.resetChannel();
    }
}
