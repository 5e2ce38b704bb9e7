/*
 * Wraps a platform VideoView in a FrameLayout and relays its prepared, completion, error and info
 * callbacks to IMediaPlayer-style listeners, passing this view as the player. The state field
 * changes in setVideoURI, in stopPlayback and in the prepared, completion and error callbacks, and
 * getCurrentStatue returns it. Listeners can be set or replaced at any time, because each relay
 * checks for null only when its event arrives.
 */
package com.cyralin.eastfirst.business.video.view.widget.ijkplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放视图：由系统 VideoView 播放，回调以 IMediaPlayer 监听器的形式送出。
 * getCurrentStatue：-1 出错，0 空闲，1 准备中，3 播放中，5 播放完成
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_COMPLETE = 5;

    private final VideoView videoView;
    /**
     * Starts idle. The info callback never changes it.
     */
    private int state = STATE_IDLE;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once here, so the setters below only swap the stored listeners and never
        // touch the platform view.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The state becomes 3 as soon as preparation ends, before the listener runs.
                state = STATE_PLAYING;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETE;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                // Returns false when no listener is set or when the listener declines, which
                // leaves the error to the platform VideoView's own handling. The state is -1
                // either way.
                return onErrorListener != null && onErrorListener.onError(IjkVideoView.this, what, extra);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkVideoView.this, what, extra);
            }
        });
    }

    public void setVideoURI(Uri uri) {
        // Set before the load starts, so a later prepared or error callback overwrites it.
        state = STATE_PREPARING;
        videoView.setVideoURI(uri);
    }

    public void start() {
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        // Idle after stopping, whatever the state was before.
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        // Asks the platform view directly, not the state field.
        return videoView.isPlaying();
    }

    public int getCurrentStatue() {
        return state;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
