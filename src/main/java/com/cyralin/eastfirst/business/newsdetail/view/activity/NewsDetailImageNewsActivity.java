package com.cyralin.eastfirst.business.newsdetail.view.activity;

/**
 * The detail page of a picture news (a gallery), shown from its URL.
 */
public class NewsDetailImageNewsActivity extends NewsDetailHardwareActivity {
}
