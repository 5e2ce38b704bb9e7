package com.cyralin.eastfirst.business.newsstream.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * Binds the parts of a news row that several lists share.
 */
public class NewsStreamBinder {

    /**
     * The play mark over a thumbnail shows only on video items (isvideo "1" or a video link).
     */
    public static void bindPlayView(NewsEntity news, TextView playView) {
        boolean video = "1".equals(news.getIsvideo()) || !TextUtils.isEmpty(news.getVideo_link());
        playView.setVisibility(video ? View.VISIBLE : View.GONE);
        playView.setText(R.string.news_stream_play);
    }
}
