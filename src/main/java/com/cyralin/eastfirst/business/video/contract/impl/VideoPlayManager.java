/*
 * Shares one VideoView player across screens and decides how a play request starts, based on the
 * network type. getInstance keeps one manager bound to a live Activity, getPlayerView builds the
 * shared view lazily on it, and releasePlayer stops, resets and detaches that view. play either
 * shows a network error, sets a play listener on the view, or starts playback at once. When a view
 * other than the shared player starts, the listener releases the shared player. lastPlayTime is
 * static, so the interval it enforces spans all callers.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.eastfirst.business.video.listener.VideoPlayCallback;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;
import com.cyralin.eastfirst.business.video.view.widget.VideoView;

public class VideoPlayManager {

    private Activity activity;
    public static final int ORIGIN_LIST = 1;
    public static final int ORIGIN_DETAIL = 2;
    /**
     * 40 * 60 * 1000 = 2,400,000 ms, i.e. 40 minutes, compared against lastPlayTime in play.
     */
    public static final int MIN_INTERVAL_MS = 40 * 60 * 1000;
    /**
     * Set only when a view's onPlay fires; starting at 0 means the first type-2 request takes the
     * listener branch.
     */
    public static long lastPlayTime = 0;
    private boolean isPlaying;
    private VideoView playerView;

    private static VideoPlayManager instance;

    private VideoPlayManager(Activity activity){
        this.activity = activity;
    }

    /**
     * The Activity passed in is kept while it lives. Once it is finishing or destroyed, the next
     * Activity passed in replaces it and the player view is recreated on that one.
     */
    public static VideoPlayManager getInstance(Activity activity){
        if(instance == null){
            synchronized (VideoPlayManager.class){
                if(instance == null){
                    instance = new VideoPlayManager(activity);
                }
            }
        }
        // isDestroyed exists only from API 17, and && binds tighter than ||, so the SDK check
        // guards that call while isFinishing is checked on any level.
        if(activity != null && instance.activity != activity && (instance.activity == null || instance.activity.isFinishing()
                || Build.VERSION.SDK_INT >= 17 && instance.activity.isDestroyed())){
            instance.activity = activity;
            instance.playerView = null;
        }
        return instance;
    }

    public VideoView getPlayerView(){
        if(playerView == null){
            playerView = new VideoView(activity);
        }
        return playerView;
    }

    public void releasePlayer(){
        if(playerView != null) {
            playerView.stopPlay();
            playerView.reset();
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if(parent != null){
                // removeAllViews clears the whole parent, so anything else in the player's
                // container is removed too.
                parent.removeAllViews();
            }
        }
    }

    public void play(final int origin, final NewsEntity newsEntity,
                     final VideoView view, final VideoPlayCallback callback){
        // Type 0 shows the no-network toast and calls onNetworkUnavailable; no playback starts.
        if (NetworkUtils2.getNetworkType(activity) == 0) {
            String message = activity.getString(R.string.load_network_error_no_refresh);
            CommonUtils.showToast(message);
            if(callback != null){
                callback.onNetworkUnavailable();
            }
        } else if (NetworkUtils2.getNetworkType(activity) == 2) {
            // When more than 40 minutes have passed since the last onPlay, or on the first
            // request, playback is not started here: the view gets the entity and a listener, and
            // the rest runs only when the view fires onPlay.
            if(System.currentTimeMillis() - lastPlayTime > MIN_INTERVAL_MS) {
                view.reset();
                view.setNewsEntity(newsEntity);
                view.setOnPlayListener(new VideoView.OnPlayListener() {
                    @Override
                    public void onPlay() {
                        if (ORIGIN_LIST == origin) {
                            StatisticsReporter.report("271", null);
                        } else if (ORIGIN_DETAIL == origin) {
                            StatisticsReporter.report("272", null);
                        }
                        lastPlayTime = System.currentTimeMillis();
                        // When the view that started is not the shared player, the shared one is
                        // stopped and detached.
                        if(view != playerView){
                            releasePlayer();
                        }
                        if(callback != null){
                            callback.onStartPlay();
                        }
                    }
                });
            }else{
                // Within 40 minutes of the last onPlay, playback starts at once and a toast shows
                // the file size formatted by CommonUtils.formatMegabytes.
                view.startPlay();
                String animToast = CommonUtils.formatMegabytes(newsEntity.getFilesize());
                MToast.showToastVideo(activity, animToast);
                if(callback != null){
                    callback.onStartPlay();
                }
            }
        }else {
            // Any other network type starts at once with no toast.
            view.startPlay();
            if(callback != null){
                callback.onStartPlay();
            }
        }
    }

    /**
     * Reflects only setPlaying; play never changes it.
     */
    public boolean isPlaying(){
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


}
