/*
 * Resolves the code an app was opened with and reports it through a string listener. The code
 * comes from the last path segment of the intent's data URI. When there is none, the handler falls
 * back to the stored init info, then to the package cache, then to a toast-hosted view. A static
 * state shared across instances blocks a new run until a result is delivered. A non-empty result
 * also triggers the startup report.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sh.sdk.shareinstall.core.apk.CacheRecord;
import com.sh.sdk.shareinstall.listener.StringListener;
import com.sh.sdk.shareinstall.util.CodeDecoder;
import com.sh.sdk.shareinstall.util.SpHelper;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.Map;

/**
 * 唤醒逻辑处理器
 */
public class WakeUpHandler {

    // 当前处理状态
    public static int state = 0;

    private Context context;
    private Intent intent;
    private StringListener listener;
    private String appKey;

    public WakeUpHandler(Context context, Intent intent, String appKey) {
        this.context = context;
        this.intent = intent;
        this.appKey = appKey;
    }

    public void start(StringListener listener) {
        this.listener = listener;
        handleIntent();
    }

    private void handleIntent() {
        // While state is not 0 the call does nothing, and this listener is never called.
        if (state == 0) {
            state = 1;
            if (intent == null) {
                restoreFromCache();
            } else {
                try {
                    String dataString = intent.getDataString();
                    if (TextUtils.isEmpty(dataString)) {
                        restoreFromCache();
                    } else {
                        // Example: data ending in /abc decodes only abc. A URI without a slash
                        // decodes the whole string, because lastIndexOf returns -1 and the
                        // substring starts at 0.
                        String result = CodeDecoder.decode(dataString.substring(dataString.lastIndexOf("/") + 1));
                        // A decode that yields an empty result still counts as a wake-up and does
                        // not fall back to the cache.
                        if (StringUtils.isEmpty(result)) {
                            notifyResult("", "wakeup");
                        } else {
                            notifyResult(result, "wakeup");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any error while reading or decoding the intent falls back to the stored
                    // values.
                    restoreFromCache();
                }
            }
        }
    }

    private void restoreFromCache() {
        state = 2;
        String initInfo = SpHelper.get(context, "sp_init_info", "");
        // Stored init info longer than two characters after trimming is used as it is, with its
        // stored source tag. Shorter values, such as an empty string, move on to the package
        // cache.
        if (initInfo != null && initInfo.trim().length() > 2) {
            String from = SpHelper.get(context, "sp_init_from", "");
            notifyResult(initInfo, from);
        } else {
            CacheRecord record = WebGlInfoManager.getInstance().getCacheRecord(context);
            if (record == null) {
                showToast();
            } else {
                Map<String, String> map = record.getValues();
                if (map != null && map.size() > 0 && map.containsKey("shareInstallCode")) {
                    String value = map.get("shareInstallCode");
                    if (StringUtils.isEmpty(value)) {
                        notifyResult("", "apk");
                    } else {
                        notifyResult(value, "apk");
                    }
                } else {
                    showToast();
                }
            }
        }
    }

    private void showToast() {
        state = 3;
        try {
            UserManager toastManager = new UserManager(context, appKey);
            Toast toast = new Toast(context);
            toast.setView(toastManager);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure to build or show the toast is reported back with an empty result.
            notifyResult("", "apk");
        }
    }

    private void notifyResult(String result, String fromType) {
        // State is reset first so the listener may start another run.
        state = 0;
        if (listener != null) {
            listener.onString(result);
        }
        // Only a non-empty result is reported, and StartupReporter sends at most once while log_si
        // stays true.
        if (!StringUtils.isEmpty(result)) {
            StartupReporter reporter = new StartupReporter(context);
            reporter.reportStartup(appKey, result, fromType);
        }
    }
}
