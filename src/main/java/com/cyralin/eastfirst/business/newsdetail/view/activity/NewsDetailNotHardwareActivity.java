package com.cyralin.eastfirst.business.newsdetail.view.activity;

/**
 * The news detail page for devices whose hardware acceleration breaks web pages: the manifest
 * turns it off for this screen.
 */
public class NewsDetailNotHardwareActivity extends NewsDetailHardwareActivity {
}
