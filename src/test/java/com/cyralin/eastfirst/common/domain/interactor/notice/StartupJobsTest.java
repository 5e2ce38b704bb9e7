package com.cyralin.eastfirst.common.domain.interactor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.widget.dialog.NormalUpgradeDialog;
import com.cyralin.eastfirst.config.PageState;
import com.hktoutiao.toutiao.R;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.model.interactor.LoginInteractor;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ScreenAdHelper;
import com.cyralin.eastfirst.common.view.widget.ScreenAdWebView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.service.PollingService;
import com.cyralin.eastfirst.service.StatisticalService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oa.eastfirst.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import stubs.server.Store;

/**
 * The start-up's jobs, from the launcher through MainActivity's presenter and MainInteractor:
 * the config sync with the stand-in, the auto login, the polling alarm and its service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    private Application app;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(LoginHelper.class, PollingConfigWorker.class, ScreenAdHelper.class);
        EastnewsPrefs.clear(app);
    }

    /** The polling settings and the splash ad loaded here stay out of the other tests. */
    @After
    public void dropLoadedSettings() throws Exception {
        Singletons.reset(PollingConfigWorker.class, ScreenAdHelper.class);
    }

    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** A newer version (a normal update) that the stand-in's version check finds. */
    private static JsonObject newRelease(Store store) {
        JsonObject release = new JsonObject();
        release.addProperty("apptype", "newsapp");
        release.addProperty("code", 1002);
        release.addProperty("versionName", "9.9.0");
        release.addProperty("title", "新版本");
        release.addProperty("description", "修复了已知问题");
        store.array("app_releases").add(release);
        return release;
    }

    /** The store's global and time config reach the app at the start, and what they switch on runs. */
    @Test
    public void startSyncsConfigFromTheStandInAndAppliesIt() throws Exception {
        Store store = StandInServers.start();
        JsonObject common = store.object("global_config").getAsJsonObject("common");
        JsonObject time = store.object("time_config");
        JsonObject oldCommon = common.deepCopy();
        JsonObject oldTime = time.deepCopy();
        common.addProperty("desktop_link", true);
        common.addProperty("wifionly", true);
        time.addProperty("intervtime", 5);
        try {
            launch();
            await(() -> EastnewsPrefs.getBoolean(app, "added_shortcut", false)
                    && EastnewsPrefs.getInt(app, "post_online_time", 10) == 5
                    && EastnewsPrefs.getBoolean(app, "is_Activity_NeedShow", false));
        } finally {
            store.object("global_config").add("common", oldCommon);
            store.object("time_config").entrySet().clear();
            for (String k : oldTime.keySet()) {
                store.object("time_config").add(k, oldTime.get(k));
            }
        }
        assertTrue(EastnewsPrefs.getBoolean(app, "wifionly", false));
        Intent shortcut = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                shortcut = i;
            }
        }
        assertNotNull(shortcut);
        Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(oldCommon.has("desktop_link_url") ? oldCommon.get("desktop_link_url").getAsString()
                : store.object("global_config").getAsJsonObject("newsapp").get("desktop_link_url").getAsString(),
                open.getDataString());
        // A changed report interval starts the statistics service.
        boolean started = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= StatisticalService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }

    /**
     * A phone account signed in earlier is signed in again at the start with its token. (The
     * user page's bonus reply may store its older login object after it, so the stored token is
     * not asserted.)
     */
    @Test
    public void startSignsTheAccountInAgainWithItsToken() throws Exception {
        Store store = StandInServers.start();
        JsonObject session = new JsonObject();
        session.addProperty("accid", "100002");
        session.addProperty("token", "startup-test-token");
        store.record("sessions", session);
        LoginResponseInfo earlier = new Gson().fromJson("{\"stat\":0,\"msg\":\"\",\"data\":[{\"accid\":\"100002\","
                + "\"usertype\":1,\"loginname\":\"13800000002\",\"nickname\":\"晨读者\",\"token\":\"startup-test-token\"}]}",
                LoginResponseInfo.class);
        LoginInteractor.saveAccount(app, earlier, "", false);
        final JsonArray sessions = store.array("sessions");
        final int before = sessions.size();

        launch();
        // The stand-in opens a new session only for the stored account's number and token.
        await(() -> sessions.size() > before);
        assertEquals("100002", sessions.get(sessions.size() - 1).getAsJsonObject().get("accid").getAsString());
        assertTrue(LoginHelper.getInstance(app).isLogin());
    }

    /** The start sets the polling alarm; each time it fires, the service loads the channels' refresh settings. */
    @Test
    public void startSchedulesPollingWhichLoadsTheRefreshSettings() throws Exception {
        StandInServers.start();
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(PollingService.INTERVAL_SECONDS * 1000L, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PollingService.class.getName(), fired.getComponent().getClassName());

        assertEquals(0, PollingConfigWorker.getInstance().getTuiJianChannelRefreshTime());
        Robolectric.buildService(PollingService.class, fired).create().startCommand(0, 1);
        await(() -> PollingConfigWorker.getInstance().getTuiJianChannelRefreshTime() == 600);
        assertEquals(1, PollingConfigWorker.getInstance().getChannelSecondRefreshSup("推荐", "any"));
        assertEquals(900, PollingConfigWorker.getInstance().getChannelVideoRefreshTime("视频"));
        assertEquals(0, PollingConfigWorker.getInstance().getChannelRefreshTime("视频"));
    }

    /**
     * The start asks the stand-in for a newer version; the one found is offered, and its cancel
     * button (as the dialog wires it) downloads the apk with a progress notification and hands it
     * to the installer; pressed again, it hands the same file to the installer without downloading it again.
     */
    @Test
    public void startOffersAnUpdateWhichIsDownloadedAndHandedToTheInstaller() throws Exception {
        Store store = StandInServers.start();
        JsonObject release = newRelease(store);
        PageState.setEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = launch();
            await(() -> ShadowDialog.getLatestDialog() instanceof NormalUpgradeDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.tv_upgrade_content)).getText().toString());

            offer.findViewById(R.id.tv_upgrade_cancel).performClick();
            final Intent[] install = new Intent[1];
            await(() -> {
                Intent i = shadowOf(main).getNextStartedActivity();
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // A content URI of the app's own provider for the file in its own storage, with a read grant.
            assertEquals("content", install[0].getData().getScheme());
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (ZipFile zip = new ZipFile(new File(app.getFilesDir(), install[0].getData().getLastPathSegment()))) {
                assertNotNull(zip.getEntry("AndroidManifest.xml"));
            }
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).size());

            // Pressed again, the button hands the downloaded file to the installer at once, with no new download.
            offer.findViewById(R.id.tv_upgrade_cancel).performClick();
            Intent again = shadowOf(main).getNextStartedActivity();
            assertNotNull(again);
            assertEquals(install[0].getData(), again.getData());
        } finally {
            store.array("app_releases").remove(release);
        }
    }

    /** An offer held back at a start (one was shown today) is made at a start a day later. */
    @Test
    public void anUpdateHeldBackForTheDayIsOfferedAtALaterStart() throws Exception {
        Store store = StandInServers.start();
        JsonObject release = newRelease(store);
        PageState.setEnabled(true);
        EastnewsPrefs.putBoolean(app, "is_today_first_show", false);
        EastnewsPrefs.putLong(app, "today_first_show_time", System.currentTimeMillis());
        try {
            launch();
            await(() -> EastnewsPrefs.getInt(app, "upgrade_type", 0) == 2);
            assertEquals(null, ShadowDialog.getLatestDialog());

            EastnewsPrefs.putLong(app, "today_first_show_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
            launch();
            await(() -> ShadowDialog.getLatestDialog() instanceof NormalUpgradeDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            store.array("app_releases").remove(release);
        }
    }

    /** A start after an update (another version stored) sends the upgrade record, with the old version. */
    @Test
    public void startAfterAnUpdateReportsTheUpgrade() throws Exception {
        Store store = StandInServers.start();
        EastnewsPrefs.putBoolean(app, "install_app", false);
        EastnewsPrefs.putString(app, "app_ver", "0.9.0");
        final JsonArray statistics = store.array("statistics");
        final int before = statistics.size();
        launch();
        final JsonArray[] upgrade = new JsonArray[1];
        await(() -> {
            for (int i = before; i < statistics.size(); i++) {
                JsonObject entry = statistics.get(i).getAsJsonObject();
                if ("install".equals(entry.get("kind").getAsString())) {
                    upgrade[0] = entry.getAsJsonArray("fields");
                }
            }
            return upgrade[0] != null;
        });
        assertEquals("1", upgrade[0].get(11).getAsString());
        assertEquals("0.9.0", upgrade[0].get(15).getAsString());
    }

    /** The launcher fetches the stand-in's splash ad and its page; the next start shows it over the main screen, for its time, or until its link or skip button is tapped. */
    @Test
    public void theSplashAdFetchedAtTheStartShowsAtTheNext() throws Exception {
        Store store = StandInServers.start();
        JsonObject ad = store.object("screen_ad");
        ad.addProperty("show_adv", true);
        MainActivity main;
        try {
            launch();
            final File page = new File(app.getFilesDir(), "files/screenad.html");
            await(() -> page.exists());
            assertTrue(new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8")
                    .contains(ad.get("link").getAsString()));
            main = launch();
        } finally {
            ad.addProperty("show_adv", false);
        }
        View overlay = main.findViewById(R.id.webview);
        assertTrue(overlay instanceof ScreenAdWebView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(null, main.findViewById(R.id.webview));

        // The fetched ad shows for its day: a tap on its link closes it soon after, its skip button
        // at once, and the main screen stays when the ad's time is up.
        MainActivity clicked = launch();
        WebView web = clicked.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ad.get("link").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, clicked.findViewById(R.id.webview));
        MainActivity skipped = launch();
        skipped.findViewById(R.id.iv_pass).performClick();
        assertEquals(null, skipped.findViewById(R.id.webview));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNotNull(skipped.findViewById(R.id.main_tab_video));
    }
}
