package com.cyralin.eastfirst.business.video.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

/**
 * The video detail page: plays the video of the news that NewsNavigator hands over, under its
 * title.
 */
public class VideoDetailActivity extends BaseActivity {
    protected TopNewsInfo topNewsInfo;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        videoView = (VideoView) findViewById(R.id.video_detail_player);
        topNewsInfo = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        if (topNewsInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.video_detail_title)).setText(topNewsInfo.getTopic());
        videoView.setMediaController(new MediaController(this));
        if (!TextUtils.isEmpty(topNewsInfo.getVideo_link())) {
            videoView.setVideoURI(Uri.parse(topNewsInfo.getVideo_link()));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
