package com.cyralin.eastfirst.business.video.listener;

/**
 * Told by VideoPlayManager how a play request went.
 */
public interface VideoPlayCallback {
    void onNetworkUnavailable();

    void onStartPlay();
}
