package com.cyralin.eastfirst.business.nativeh5.view.activity;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;

/**
 * The mall and campaign pages: the web page given as the extra "url".
 */
public class MallAndHuodongActivity extends NewsDetailHardwareActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
