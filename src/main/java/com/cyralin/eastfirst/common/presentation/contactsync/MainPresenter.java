/*
 * Drives the main screen's lifecycle for its view: the activity forwards onStart, onResume,
 * onPause and onDestroy here, and each step starts or stops the interactor, the event bus
 * subscription, a delayed key fetch, analytics and video playback. onStart registers this object
 * on the default EventBus and schedules a timer task. That task later posts a string event back to
 * this same object, and its getCloudKey handler triggers the fetch. The resumed flag is shared by
 * onResume, onPause and the delayed background initialisation, so that analytics resume only while
 * the screen is still in front. onDestroy undoes what onStart set up.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bugtags.library.Bugtags;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.b.FirstRunPreference;
import com.cyralin.eastfirst.business.ad.sdk.AdSdkInitializer;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoView;
import com.cyralin.eastfirst.common.domain.interactor.notice.AlarmScheduler;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.interactor.notice.MainInteractor;
import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainPresenterContract;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.RefreshTipDialog;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.service.PollingService;
import com.cyralin.eastfirst.utils.AppInfoCollector;
import com.cyralin.eastfirst.utils.CacheInitializer;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ImageLoaderInit;
import com.cyralin.eastfirst.utils.PushUtil;
import com.cyralin.eastfirst.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter implements MainPresenterContract {
    private final String TAG = "MainPresenterImpl";
    /**
     * String event posted by the timer and matched in getCloudKey; both sides must use this exact
     * value or the fetch never runs.
     */
    private static final String CLOUD_KEY_EVENT = "getClountKey";
    private final MainView view;
    private final Activity activity;
    private final MainInteractor interactor;
    private final EventBus eventBus = EventBus.getDefault();
    /**
     * True between onResume and onPause; resumeStatistics reads it after the delayed init so it
     * does not report a resume if the screen was paused in the meantime.
     */
    private boolean resumed = false;

    private CacheUtils sessionHelper;
    private MainPagerAdapter adapter;
    private RefreshTipDialog refreshTipDialog;
    /**
     * Created lazily on the first schedule, then cancelled and cleared in onDestroy; a new one is
     * created if scheduling happens again afterwards.
     */
    private Timer cloudKeyTimer;

    /**
     * The view must be a MainActivity, because the interactor receives it through a cast; any
     * other MainView implementation fails here with ClassCastException.
     */
    public MainPresenter(@NonNull MainView view) {
        this.view = view;
        activity = view.getActivity();
        interactor = new MainInteractor((MainActivity) view);
        this.view.setPresenter(this);
    }

    /**
     * When the first-run configuration has not been saved, sends the user to the welcome screen
     * and finishes this activity, which is why it runs last in onStart.
     */
    private void checkLogin() {
        if (!FirstRunPreference.getInstance(activity).isSaveConfig()) {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void releaseVideoView() {
        // Stops the shared player view, empties whatever container holds it (removing every child
        // of that parent, not just the player) and resets it, so it can be attached elsewhere
        // later.
        VideoView videoView = VideoPlayManager.getInstance(activity).getPlayerView();
        if (videoView != null) {
            videoView.stopPlay();
            ViewGroup vp = (ViewGroup) videoView.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            videoView.reset();
        }
    }

    @Override
    public void pauseVideo() {
        VideoPlayManager.getInstance(activity).releasePlayer();
    }

    @Override
    public void loadData() {
        interactor.loadData();
    }


    @Override
    public void onReady() {
    }

    @Override
    public void setUserPage() {
        // Writes static fields in AppConfig that are shared app-wide; nothing here is scoped to
        // this presenter.
        AppConfig.userPageType = "userpage";
        AppConfig.userPageName = "userpage";
        AppConfig.loginFlag = false;
    }

    @Override
    public void scheduleCloudKeyFetch() {
        //两个小时后去云端获取一次 key
        if (cloudKeyTimer == null) {
            cloudKeyTimer = new Timer();
        }
        // Fires once after 7200000 ms, that is 2 hours; each call adds another pending task to the
        // same timer, and cancel in onDestroy drops all of them.
        cloudKeyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                eventBus.post(CLOUD_KEY_EVENT);
            }
        }, 7200000L);
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void onStart() {
        interactor.start();
        // Registered before the fetch is scheduled so the later timer post has a subscriber;
        // unregistered in onDestroy.
        eventBus.register(this);
        scheduleCloudKeyFetch();
        checkLogin();
    }

    /**
     * Receives every String posted on the default bus, delivered off the main thread so the fetch
     * does not block the UI; only the cloud key event triggers it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getCloudKey(String keyValue) {
        LogUtil.logDebug("getCloudKey@@@@@@");
        if (keyValue.equals(CLOUD_KEY_EVENT)) {
            //从云端获取 key:
            CloudKeyInteractor.getInstance().fetchCloudKey();
        }
    }

    @Override
    public void onResume() {
        loadData();
        AppConfig.currentActivity = activity;
        if (AppConfig.isLogin()) {
            // When logged in, the MobclickAgent.onResume call is deferred until background init finishes. Otherwise
            // it runs right away.
            initAppInBackground();
        } else {
            MobclickAgent.onResume(activity);
        }
        StatisticsUtils.reportStatistics();
        // Set last, so a delayed init that finishes later sees the screen as resumed.
        resumed = true;
    }

    private void initAppInBackground() {
        // After a 2000 ms delay, initialises push, the ad SDK, the cache and the image loader,
        // then posts back to the main handler to resume analytics.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.setLoginFlag(false);
                PushUtil.init(activity);
                AdSdkInitializer.init(activity.getApplication());
                CacheInitializer.init(activity.getApplication());
                ImageLoaderInit.init(activity.getApplication());
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        resumeStatistics();
                    }
                });
            }
        }, 2000);
    }

    private void resumeStatistics() {
        // Skips the resume calls if onPause ran during the 2000 ms delay, which keeps resume and
        // pause reports paired.
        if (resumed) {
            MobclickAgent.onResume(activity);
            if (AppDebugConfig.bugtagsEnabled) {
                Bugtags.onResume(activity);
            }
        }
    }

    @Override
    public void onPause() {
        // Records when the user left this screen, in milliseconds since the epoch, under the key
        // back_home_platform.
        EastnewsPrefs.putLong(App.getInstance().getApplicationContext(), "back_home_platform",
                System.currentTimeMillis());

        // Mirrors onResume: the immediate analytics pause applies only when the resume was also
        // reported immediately.
        if (!AppConfig.isLogin()) {
            MobclickAgent.onPause(activity);
        }
        resumed = false;
    }

    @Override
    public void onPauseHook() {
    }


    @Override
    public void onDestroy() {
        // Tears down roughly in reverse of onStart: video, polling alarm, pending timer tasks,
        // interactor, then the bus subscription and the periodic app-info reporting.
        releaseVideoView();
        EastnewsPrefs.putInt(CommonUtils.getContext(), "is_first_open_notify", 0);
        AlarmScheduler.cancelService(activity, PollingService.class, "com.example.service.PollingService");
        if (cloudKeyTimer != null) {
            cloudKeyTimer.cancel();
            cloudKeyTimer = null;
        }
        interactor.stop();
        eventBus.unregister(this);
        AppInfoCollector.getInstance(activity).stopPeriodicReport();
    }

    @Override
    public void onMessage(String message) {
    }
}
