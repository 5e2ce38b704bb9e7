package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.StaticsReporter;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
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

    /**
     * Once per start: the key that signed requests carry, the install and online reports, the
     * header of the local action log, the messages and the sign-in month (cached, then the
     * servers', which the first page's red point reads).
     */
    public void start() {
        CloudKeyInteractor.getInstance().fetchCloudKey();
        ReportHelper.reportInstall();
        StaticsReporter.initReportInfo();
        MessageManager.getInstance(activity.getApplicationContext());
        SignManager.getInstance().preload();
        SignManager.getInstance().requestSignEntity(activity, false, new DataCallback<SignEntity>() {
            @Override
            public void onResult(SignEntity result) {
            }
        });
    }

    /** Each resume: the messages, once their refresh interval has passed. */
    public void loadData() {
        MessageManager.getInstance(activity.getApplicationContext()).scheduleRefresh();
    }

    public void stop() {
    }
}
