/*
 * Looks up the install code saved in the package cache and hands it to a pair listener, falling
 * back to a toast-hosted view when no code is found. A static state shared by all instances gates
 * the flow: 0 is idle, 1 is running and 2 is waiting on the toast view. Only a result delivery
 * resets it to 0.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.widget.Toast;

import com.sh.sdk.shareinstall.core.apk.CacheRecord;
import com.sh.sdk.shareinstall.listener.PairListener;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.Map;

/**
 * 安装码解码逻辑类
 */
public class InstallCodeHandler {

    // 当前处理状态
    public static int state = 0;

    private Context context;
    private PairListener listener;
    private String appKey;

    public InstallCodeHandler(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public void start(PairListener listener) {
        this.listener = listener;
        checkInstallCode();
    }

    private void checkInstallCode() {
        // Calls made while state is not 0 return at once, and their listener is never called.
        if (state == 0) {
            state = 1;
            CacheRecord record = WebGlInfoManager.getInstance().getCacheRecord(context);
            if (record == null) {
                showToast();
            } else {
                Map<String, String> map = record.getValues();
                // A record without the shareInstallCode key goes to the toast path, while a
                // present but empty value reports an empty string instead.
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
        state = 2;
        try {
            UserManager toastManager = new UserManager(context, appKey);
            // The toast view gets the same pair listener, so it can deliver the result in place of
            // this class.
            toastManager.setGetStatisticsListener(listener);
            Toast toast = new Toast(context);
            toast.setView(toastManager);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyResult("", "apk");
        }
    }

    private void notifyResult(String result, String fromType) {
        // State is reset before the callback so a listener that starts a new lookup is not
        // blocked.
        state = 0;
        if (listener != null) {
            listener.onPair(result, fromType);
        }
    }
}
