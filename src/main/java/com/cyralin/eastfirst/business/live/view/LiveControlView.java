/*
 * Contract for a live player's control overlay: visibility, loading state, flash and share
 * actions.
 */
package com.cyralin.eastfirst.business.live.view;

public interface LiveControlView {
    public void showControls();

    public void hideControls();

    public void setLoading(boolean loading);

    public void onFlashOn();

    public void onShare();
}
