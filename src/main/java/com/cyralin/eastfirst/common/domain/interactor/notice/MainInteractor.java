package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.eastfirst.common.view.activity.MainActivity;

/**
 * The main screen's start-up work: what runs once when the screen starts, what reloads each time
 * it is resumed, and what stops with it.
 */
public class MainInteractor {
    private final MainActivity activity;

    public MainInteractor(MainActivity activity) {
        this.activity = activity;
    }

    /** Once per start: the key that signed requests carry. */
    public void start() {
        CloudKeyInteractor.getInstance().fetchCloudKey();
    }

    public void loadData() {
    }

    public void stop() {
    }
}
