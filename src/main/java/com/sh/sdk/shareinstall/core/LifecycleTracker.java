/*
 * Watches every activity through the application's lifecycle callbacks to decide when the app
 * comes to the foreground and when it leaves. Each return to the foreground triggers an activation
 * report through the client. Each departure sends the seconds since the last mark as online time.
 * Both are sent only when the two stored enable flags are true. init must run first, because it
 * stores the context and client and registers the callbacks. The class is also the completion
 * listener that sends an activation after install handling.
 */
package com.sh.sdk.shareinstall.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sh.sdk.shareinstall.listener.CompleteListener;
import com.sh.sdk.shareinstall.util.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Android 生命周期监听类
 */

public class LifecycleTracker implements CompleteListener {

    private Context context;
    /**
     * Simple class name of the activity last seen in onActivityCreated or onActivityResumed.
     */
    private String currentActivity;
    private ShareInstallClient sdk;

    // 是否处于前台（人为判定）
    private boolean inForeground = true;
    // 当前是否切换到另一个activity
    private boolean switchedActivity = false;
    // 当前是否所有的activity都关闭了
    private boolean allActivitiesClosed = false;

    // 记录打开的Activity
    private Map<String, String> activities = new HashMap<>();
    // 记录当前激活状态的时间戳
    private long lastActive = 0;

    /**
     * Casts the application context to Application, so the context passed in must belong to a
     * running app.
     */
    public void init(final Context context, ShareInstallClient sdk) {
        Application application = (Application) context.getApplicationContext();
        this.context = context;
        this.sdk = sdk;

        // 记录应用默认启动在线时长，计算得到的单位是 s
        lastActive = System.currentTimeMillis() / 1000;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are keyed by simple class name, so two live instances of one class
                // share a single entry, and the first destroy removes it.
                currentActivity = activity.getClass().getSimpleName();

                // 记录每个activity的创建
                activities.put(currentActivity, currentActivity);

                inForeground = true;
                switchedActivity = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                /**
                 *  如果失去焦点时候的activity的类名跟获得焦点的activity的类名不一样,说明currentActivity 切换到了另一个 Activity
                 */
                if (!activity.getClass().getSimpleName().equals(currentActivity)) {
                    // A different name means another activity is taking over. onActivityStopped
                    // uses this so the hand-off is not treated as going to the background.
                    switchedActivity = true;
                } else {
                    switchedActivity = false;
                }

                currentActivity = activity.getClass().getSimpleName();
                // 如果之前处于失去焦点状态，或者刚才全部的activity都关闭了，说明此时应用从后台恢复到了前台，需要计数
                if (!inForeground || allActivitiesClosed) {
                    // Coming back after a stop, or after every activity was destroyed, counts as a
                    // new session. activate is sent and the online timer restarts.
                    allActivitiesClosed = false;
                    if (isSdkEnabled()) {
                        // 发送激活日志
                        sdk.activate();
                    }
                    // The timer restarts even when reporting is disabled, so the next online span
                    // is measured from this resume.
                    lastActive = System.currentTimeMillis() / 1000;
                    inForeground = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop of the current activity can end a session. The stop of the
                // activity left behind during a switch just clears the switch flag.
                if (activity.getClass().getSimpleName().equals(currentActivity)) {
                    // The size check keeps the single-activity case counted even if
                    // switchedActivity is still set. Example: resumed at 100 s and stopped at 160
                    // s gives an online time of "60".
                    if (!switchedActivity || activities.size() == 1) {
                        long now = System.currentTimeMillis();
                        now = now / 1000;
                        long time = now - lastActive;

                        if (sdk != null) {
                            String onlineTime = String.valueOf(time);
                            if (isSdkEnabled()) {
                                // 发送在线时长日志
                                sdk.reportOnline(onlineTime);
                                // The mark moves only when a report is actually sent.
                                lastActive = System.currentTimeMillis() / 1000;
                            }
                        }

                        // 表示当前应用切到了后台
                        inForeground = false;
                    }
                } else {
                    // The previous activity has stopped, so the switch is complete.
                    switchedActivity = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 某个activity销毁时，记录
                activities.remove(activity.getClass().getSimpleName());
                // Destroying the last activity while still marked as in the foreground ends the
                // session here. If a stop already set inForeground to false, nothing is reported a
                // second time.
                if (activities.size() == 0 && inForeground) {
                    long now = System.currentTimeMillis();
                    now = now / 1000;
                    long time = now - lastActive;
                    if (sdk != null) {
                        String onlineTime = String.valueOf(time);
                        if (isSdkEnabled()) {
                            // 发送在线时长日志
                            sdk.reportOnline(onlineTime);
                            lastActive = System.currentTimeMillis() / 1000;
                        }
                    }
                    // 表示当前应用切到了后台
                    inForeground = false;
                }

                // This flag makes the next resume count as a return to the foreground even if
                // inForeground was left true.
                if (activities.size() == 0) {
                    allActivitiesClosed = true;
                }
            }
        });
    }

    /**
     * SDK服务是否已开启
     */
    private boolean isSdkEnabled() {
        // Both flags default to false, so nothing is reported until other code stores them as
        // true.
        boolean cloudSetting = SpHelper.get(context, "sp_cloud_status", false);
        boolean appKeyStatus = SpHelper.get(context, "sp_appkey_check", false);
        return cloudSetting && appKeyStatus;
    }

    /**
     * 新安装流程完成回调
     */
    @Override
    public void onComplete() {
        // Runs both when the install chain finishes and when install was already recorded, so each
        // start of the SDK can send one activation from here.
        if (isSdkEnabled() && sdk != null) {
            sdk.activate();
        }
    }
}
