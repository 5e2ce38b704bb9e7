package com.cyralin.eastfirst.business.ad.view;

import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;

/**
 * The detail page of a video ad: plays the ad's video like a video news.
 */
public class ADVideoDetailActivity extends VideoDetailActivity {
}
