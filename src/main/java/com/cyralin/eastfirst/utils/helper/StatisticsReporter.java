/*
 * Records click events without blocking the caller. An event is dropped before any work if its id
 * is empty or appears on the server's list of disabled events, which is saved in preferences by
 * saveDisabledEvents. The write to the event log happens on a pooled thread.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.ThreadPools;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.database.AppLogDao;
import com.cyralin.eastfirst.utils.CommonUtils;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * 打点统计: records a click event (its id and an optional label) in the app's event log, unless the
 * server has switched that event off.
 */
public class StatisticsReporter {

    public static final String LOG_TYPE_CLICK = "click";

    private static final String KEY_DISABLED_EVENTS = "dadian_off_list";

    public static void report(final String eventId, final String label) {
        if (TextUtils.isEmpty(eventId) || isDisabled(eventId)) {
            return;
        }
        // The time is taken here, on the calling thread, so the event keeps the time of the click
        // and not the time the task runs.
        final long now = System.currentTimeMillis();
        ThreadPools.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject event = new JSONObject();
                    event.put("id", eventId);
                    // A null label is stored as "", so every record has the field.
                    event.put("label", label == null ? "" : label);
                    event.put("ts", now);
                    Context context = CommonUtils.getContext();
                    // The version name is looked up for each event. If the lookup or the insert
                    // throws, the event is printed to the log and then dropped.
                    String versionName = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    AppLogDao.getInstance(context).insertLog(LOG_TYPE_CLICK, event.toString(), now, versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The server's comma-separated list of event ids not to record; null clears it.
     */
    public static void saveDisabledEvents(Context context, String list) {
        EastnewsPrefs.putString(context, KEY_DISABLED_EVENTS, list == null ? "" : list);
    }

    private static boolean isDisabled(String eventId) {
        String list = EastnewsPrefs.getString(CommonUtils.getContext(), KEY_DISABLED_EVENTS, "");
        // Ids must match exactly. For the list "12,34", event "34" is disabled and "3" is not. An
        // empty list disables nothing.
        return !TextUtils.isEmpty(list) && Arrays.asList(list.split(",")).contains(eventId);
    }
}
