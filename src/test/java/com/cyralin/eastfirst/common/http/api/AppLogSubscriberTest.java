/*
 * Subscribes AppLogSubscriber instances to single-item and error streams, then reads the shared
 * preferences to check that only an INSTALL_EVENT subscriber whose stream completes clears
 * need_upload_install_app_log and stores the app version.
 */
package com.cyralin.eastfirst.common.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/**
 * A finished install report marks the install log as sent, for this app version; other reports
 * leave the marks alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogSubscriberTest {

    @Test
    public void onlyACompletedInstallReportMarksTheInstallLogSent() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes true, the default passed to getBoolean, the starting value, so each
        // assertion sees only what these subscriptions wrote.
        EastnewsPrefs.clear(app);
        Observable.just("ok").subscribe(new AppLogSubscriber<String>(AppLogSubscriber.OPEN_EVENT));
        assertTrue(EastnewsPrefs.getBoolean(app, "need_upload_install_app_log", true));

        // The install report fails here, so the flag must keep its default of true.
        Observable.<String>error(new RuntimeException("offline"))
                .subscribe(new AppLogSubscriber<String>(AppLogSubscriber.INSTALL_EVENT));
        assertTrue(EastnewsPrefs.getBoolean(app, "need_upload_install_app_log", true));

        Observable.just("ok").subscribe(new AppLogSubscriber<String>(AppLogSubscriber.INSTALL_EVENT));
        assertFalse(EastnewsPrefs.getBoolean(app, "need_upload_install_app_log", true));
        // The stored version must equal AppConfig.appVer as read when the successful install
        // report completed.
        assertEquals(AppConfig.appVer, EastnewsPrefs.getString(app, "app_ver", null));
    }
}
