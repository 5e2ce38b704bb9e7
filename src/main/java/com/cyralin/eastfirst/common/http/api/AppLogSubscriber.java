/*
 * For an install event, completion records that the install log no longer needs uploading and
 * stores the current app version.
 */
package com.cyralin.eastfirst.common.http.api;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

public class AppLogSubscriber<T> extends BackgroundTask<T> {
    public static final String INSTALL_EVENT = "install";
    public static final String OPEN_EVENT = "open";
    private static final String OTHER_EVENT = "other";
    /**
     * Defaults to OTHER_EVENT, for which onCompleted does nothing.
     */
    private String eventType = OTHER_EVENT;

    public AppLogSubscriber() {}

    public AppLogSubscriber(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public boolean doInBackground(T t) {
        return true;
    }

    @Override
    public void onCompleted() {
        if (INSTALL_EVENT.equals(eventType)) {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "need_upload_install_app_log", false);
            EastnewsPrefs.putString(CommonUtils.getContext(), "app_ver",
                    AppConfig.appVer);
        }
    }

    /**
     * Errors are ignored, so the upload flag keeps its prior value.
     */
    @Override
    public void onError(Throwable throwable) {

    }
}
