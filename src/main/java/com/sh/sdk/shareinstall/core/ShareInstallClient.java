/*
 * Drives the SDK's reporting. A first run chains an IP lookup, an install fetch, the package cache
 * lookup and an install report, while activate and reportOnline send per-session logs. The install
 * step's result is stored as sp_init_info and sp_init_from. The channel for every later report is
 * read back from sp_init_info.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.listener.MessageListener;
import com.sh.sdk.shareinstall.listener.PairListener;
import com.sh.sdk.shareinstall.listener.PairMessageListener;
import com.sh.sdk.shareinstall.util.SpHelper;

import org.json.JSONObject;

/**
 * SDK request entry
 * Manages the complete flow from IP fetch to install/activate reporting.
 */
public class ShareInstallClient {

    private Context context;
    private LifecycleTracker lifecycleTracker;
    private String appKey;
    private OnlineReporter onlineReporter;
    private ActivateReporter activateReporter;

    /**
     * The IP, which is empty when the lookup failed, goes to InstallFetcher, and the province and
     * city it produces reach initListener.
     */
    private MessageListener ipListener = new MessageListener() {
        @Override
        public void onMessage(String ip) {
            InstallFetcher fetcher = new InstallFetcher();
            fetcher.fetch(ip, initListener);
        }
    };

    private PairMessageListener initListener = new PairMessageListener() {
        @Override
        public void onPairMessage(final String province, final String city) {
            InstallCodeHandler handler = new InstallCodeHandler(context, appKey);
            handler.start(new PairListener() {
                @Override
                public void onPair(String initInfo, String from) {
                    // Both values are stored even when empty. WakeUpHandler later reuses them but
                    // treats values of two characters or fewer as absent.
                    SpHelper.put(context, "sp_init_info", initInfo);
                    SpHelper.put(context, "sp_init_from", from);
                    // initInfo is expected to be JSON with a channel field. Anything that does not
                    // parse leaves the channel empty.
                    String channel = "";
                    if (!TextUtils.isEmpty(initInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(initInfo);
                            channel = jsonObject.optString("channel");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The tracker sends its activation before the install report is posted. Both
                    // go out even when initInfo is empty.
                    if (lifecycleTracker != null) {
                        lifecycleTracker.onComplete();
                    }

                    InstallReporter installReporter = new InstallReporter(context);
                    installReporter.reportInstall(appKey, channel, province, city);
                }
            });
        }
    };

    /**
     * Without a tracker, install completion triggers no activation.
     */
    public ShareInstallClient(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public ShareInstallClient(Context context, String appKey, LifecycleTracker tracker) {
        this.context = context;
        this.appKey = appKey;
        this.lifecycleTracker = tracker;
    }

    /**
     * The record is sent on every call until a successful reply stores sp_register.
     */
    public void registerIfNeeded() {
        boolean registered = SpHelper.get(context, "sp_register", false);
        if (!registered) {
            String channel = readChannel();
            RegisterReporter reporter = new RegisterReporter(context);
            reporter.sendRegister(appKey, channel);
        }
    }

    /**
     * Once sp_install is stored, the fetch chain is skipped and only the completion callback runs.
     */
    public void installIfNeeded() {
        boolean installed = SpHelper.get(context, "sp_install", false);
        if (!installed) {
            IpFetcher ipFetcher = new IpFetcher();
            ipFetcher.fetchIp(ipListener);
        } else {
            if (lifecycleTracker != null) {
                lifecycleTracker.onComplete();
            }
        }
    }

    /**
     * The reporter is created on first use and reused. The third value is "1" once registration
     * has succeeded, and "0" otherwise.
     */
    public void activate() {
        if (activateReporter == null) {
            activateReporter = new ActivateReporter(context);
        }
        String channel = readChannel();
        boolean registered = SpHelper.get(context, "sp_register", false);
        activateReporter.sendActivate(appKey, channel, registered ? "1" : "0");
    }

    public void reportOnline(String onlineTime) {
        if (onlineReporter == null) {
            onlineReporter = new OnlineReporter(context);
        }
        String channel = readChannel();
        onlineReporter.sendOnlineLog(appKey, onlineTime, channel);
    }

    /**
     * Returns an empty string when no init info is stored or when it is not valid JSON.
     */
    private String readChannel() {
        String initInfo = SpHelper.get(context, "sp_init_info", "");
        String channel = "";
        if (!TextUtils.isEmpty(initInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(initInfo);
                channel = jsonObject.optString("channel");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return channel;
    }
}
