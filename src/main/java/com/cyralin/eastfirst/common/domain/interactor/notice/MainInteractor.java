package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.api.OcpaReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.StaticsReporter;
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
     * header of the local action log, the messages and the cached sign-in month.
     */
    public void start() {
        if (EastnewsPrefs.getBoolean(activity, "is_first_ocpa_open", true)) {
            new OcpaReporter(activity).reportOcpa();
        }
        CloudKeyInteractor.getInstance().fetchCloudKey();
        ReportHelper.reportInstall();
        StaticsReporter.initReportInfo();
        MessageManager.getInstance(activity.getApplicationContext());
        SignManager.getInstance().preload();
    }

    /** Each resume: the messages, once their refresh interval has passed. */
    public void loadData() {
        MessageManager.getInstance(activity.getApplicationContext()).scheduleRefresh();
    }

    public void stop() {
    }
}
