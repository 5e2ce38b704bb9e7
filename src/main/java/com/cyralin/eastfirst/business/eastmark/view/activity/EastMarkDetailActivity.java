package com.cyralin.eastfirst.business.eastmark.view.activity;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;

/**
 * The detail page of an article of an East mark account, shown from its URL.
 */
public class EastMarkDetailActivity extends NewsDetailHardwareActivity {
}
