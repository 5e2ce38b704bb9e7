package com.cyralin.eastfirst.business.newstopic.view.activity;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;

/**
 * The page of a news topic, shown from the topic's URL.
 */
public class NewsTopicActivity extends NewsDetailHardwareActivity {
}
