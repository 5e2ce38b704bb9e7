package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * The player of a news video: it plays the video link of the news it is given, starting when it
 * is told to or when the user taps it.
 */
public class VideoView extends FrameLayout implements View.OnClickListener {

    /** Told each time playback starts. */
    public interface OnPlayListener {
        void onPlay();
    }

    private final android.widget.VideoView player;
    private NewsEntity newsEntity;
    private OnPlayListener onPlayListener;

    public VideoView(Context context) {
        super(context);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!player.isPlaying()) {
            startPlay();
        }
    }

    public void startPlay() {
        if (newsEntity == null) {
            return;
        }
        player.setVideoURI(Uri.parse(newsEntity.getVideo_link()));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        if (onPlayListener != null) {
            onPlayListener.onPlay();
        }
    }

    public void stopPlay() {
        player.stopPlayback();
    }

    /** Back to a player that plays nothing, with no news and no listener. */
    public void reset() {
        player.stopPlayback();
        newsEntity = null;
        onPlayListener = null;
    }
}
