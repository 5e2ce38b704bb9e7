package com.cyralin.eastfirst.common.presentation.mvp.contract;

/**
 * What the main screen asks of its presenter; the screen forwards its lifecycle to it.
 */
public interface MainPresenterContract {
    void releaseVideoView();

    void pauseVideo();

    void loadData();

    void onReady();

    void setUserPage();

    void scheduleCloudKeyFetch();

    void onEmptyHook();

    void onStart();

    void onResume();

    void onPause();

    void onPauseHook();

    void onDestroy();

    void onMessage(String message);
}
