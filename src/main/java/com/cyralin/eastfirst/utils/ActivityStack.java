/*
 * Keeps a process-wide record of open activities in two insertion-ordered lists, one for all
 * tracked activities and one for a nested chain, reached through a lazily created singleton.
 * Callers register an activity with addActivity or addNestedActivity and drop it with the matching
 * remove method. The finish, lookup and top methods read those lists and treat the last entry as
 * the most recent. Adding an activity that is already listed does nothing, and lookups by name
 * compare each activity's canonical class name.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.cyralin.eastfirst.common.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<>();
    private List<Activity> nestedActivities = new ArrayList<>();

    private ActivityStack() {

    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    public void removeActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Only asks each activity to finish; this method leaves every entry in the list.
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every tracked activity whose canonical class name differs from the given one; an
     * empty or null name finishes nothing.
     */
    public void finishActivitiesExcept(String exceptActivityName) {
        if (TextUtils.isEmpty(exceptActivityName) || activities == null) {
            return;
        }
        for (Activity activity : activities) {
            if (!exceptActivityName.equals(activity.getClass().getCanonicalName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean hasActivity(String activityName) {
        if (TextUtils.isEmpty(activityName) || activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            if (activityName.equals(activity.getClass().getCanonicalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前任务栈顶 Activity 的类名
     */
    public String getTopActivityName() {
        // Unlike getTopActivity, this asks the system rather than the tracked list:
        // getRunningTasks(1) returns at most the most recent task, and get(0) expects that list to
        // be non-empty.
        ActivityManager am = (ActivityManager) CommonUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        String className = runningTaskInfo.topActivity.getClassName();
        return className;
    }

    public Activity getTopActivity() {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public void addNestedActivity(Activity activity) {
        if (nestedActivities == null) {
            return;
        }
        if (!nestedActivities.contains(activity)) {
            nestedActivities.add(activity);
        }
    }

    public void removeNestedActivity(Activity activity) {
        if (nestedActivities == null) {
            return;
        }
        if (nestedActivities.contains(activity)) {
            nestedActivities.remove(activity);
        }
    }

    /**
     * Fewer than two nested activities means nothing to close; otherwise it walks from the newest
     * entry down to index 1, so with three entries it finishes indexes 2 and 1 and keeps index 0.
     */
    public void finishNestedActivities() {
        if (nestedActivities == null || getNestedActivityCount() <= 1) {
            return;
        }
        for (int i = nestedActivities.size() - 1; i > 0; i--) {
            nestedActivities.get(i).finish();  // 从后往前关闭，保留第一个
        }
    }

    public int getNestedActivityCount() {
        return nestedActivities == null || nestedActivities.isEmpty() ? 0 : nestedActivities.size();
    }

    /**
     * Looks at the entry just below the top: for [MainActivity, X] the size is 2, index 0 is
     * MainActivity, and all WebView cookies are removed.
     */
    public synchronized void clearCookiesIfPreviousIsMain(Context context) {
        if (context == null || activities == null || activities.size() < 2) {
            return;
        }
        Activity secondActivity = activities.get(activities.size() - 2);
        if (secondActivity instanceof MainActivity) {
            try {
                CookieManager.getInstance().removeAllCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
