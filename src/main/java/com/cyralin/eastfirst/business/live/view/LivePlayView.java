/*
 * Contract a live playback screen implements to react to placeholder, start, end and error events,
 * mute changes, viewer count and video size.
 */
package com.cyralin.eastfirst.business.live.view;

public interface LivePlayView {
    public void showPlaceholder();

    public void onPlayStarted();

    public void onPlayEnded();

    public void hidePlaceholder();

    public void onPlayError();

    public void setMuted(boolean mute);

    public void setViewerCount(int count);

    public void setVideoSize(int width, int height);
}
