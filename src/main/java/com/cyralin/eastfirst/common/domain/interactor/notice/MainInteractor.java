package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.business.ota.update.UpdateManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ConfigSyncHelper;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.api.OcpaReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.StaticsReporter;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.presentation.contactsync.ConfigCallback;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.service.PollingService;

/**
 * The main screen's start-up work: what runs once when the screen starts, what reloads each time
 * it is resumed, and what stops with it.
 */
public class MainInteractor implements ConfigCallback {
    private final MainActivity activity;
    private UpdateManager updateManager;

    public MainInteractor(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Once per start: the key that signed requests carry, the install and online reports, the
     * header of the local action log, the messages and the sign-in month (cached, then the
     * servers', which the first page's red point reads), the config sync (with the auto login and
     * the register bonus), the polling alarm and the update check.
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
        SignManager.getInstance().requestSignEntity(activity, false, new DataCallback<SignEntity>() {
            @Override
            public void onResult(SignEntity result) {
            }
        });
        ConfigSyncHelper sync = new ConfigSyncHelper(this);
        sync.syncConfig(activity);
        sync.syncRemoteConfig();
        AlarmScheduler.startRepeatingService(activity, PollingService.INTERVAL_SECONDS, PollingService.class,
                "com.example.service.PollingService");
        updateManager = new UpdateManager(activity, 0);
        updateManager.checkUpdate();
    }

    /** Each resume: the messages, once their refresh interval has passed; a downloaded update. */
    public void loadData() {
        MessageManager.getInstance(activity.getApplicationContext()).scheduleRefresh();
        if (updateManager != null) {
            updateManager.autoCheckOnResume();
        }
    }

    public void stop() {
    }

    /** No part of the app loads native libraries from the so list. */
    @Override
    public void onSoConfigChanged() {
    }
}
