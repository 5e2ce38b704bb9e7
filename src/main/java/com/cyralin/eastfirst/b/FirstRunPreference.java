/*
 * Keeps six per-device boolean flags in the SettingPreference store: first run, first news
 * refresh, open integral page, share, share threshold and save config. Each key is the value of
 * DeviceUtils.getDeviceId plus a fixed suffix, so if the device id changes, every flag reads back
 * at its default again. Getters pass true as the default, except isSaveConfig, which passes false.
 * Setters write through SettingPreference.putBoolean.
 */
package com.cyralin.eastfirst.b;

import android.content.Context;

import com.cyralin.common.base.PreferenceBase;
import com.cyralin.common.util.DeviceUtils;

public class FirstRunPreference extends PreferenceBase {
    private static final String PREF_NAME = "FirstRunPreference";
    private Context context;
    /**
     * Shared instance, built by the first getInstance call; later calls return it and ignore their
     * context argument.
     */
    private static FirstRunPreference instance = null;

    public FirstRunPreference(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        // prefsName names this store, but every flag method below reads and writes through
        // SettingPreference instead of this instance.
        this.prefsName = "FirstRunPreference";
    }

    public static FirstRunPreference getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so this long-lived instance holds no reference to
            // the caller's Activity or other short-lived context.
            instance = new FirstRunPreference(context.getApplicationContext());
        }

        return instance;
    }

    public SettingPreference getSettingPreference() {
        return SettingPreference.getInstance(this.context);
    }

    private String getFirstRunKey() {
        // Example: a device id of "abc" gives the key "abc_first".
        return DeviceUtils.getDeviceId(this.context) + "_first";
    }

    public boolean isFirstRun() {
        String key = this.getFirstRunKey();
        // Defaults to true, so a device with nothing stored counts as on its first run until
        // setFirstRun(false) is stored.
        return SettingPreference.getInstance(this.context).getBoolean3(key, true);
    }

    public void setFirstRun(boolean value) {
        String key = this.getFirstRunKey();
        this.getSettingPreference().putBoolean(key, value);
    }

    private String getShareKey() {
        return DeviceUtils.getDeviceId(this.context) + "_ShareKey";
    }

    public boolean isOpenIntegralPage() {
        String key = this.getOpenIntegralKey();
        return SettingPreference.getInstance(this.context).getBoolean3(key, true);
    }

    public void setOpenIntegralPage(boolean value) {
        String key = this.getOpenIntegralKey();
        this.getSettingPreference().putBoolean(key, value);
    }

    public String getOpenIntegralKey() {
        return DeviceUtils.getDeviceId(this.context) + "_OpenIntergralPage";
    }

    public boolean isShareEnabled() {
        String key = this.getShareKey();
        return this.getSettingPreference().getBoolean3(key, true);
    }

    public void setShareEnabled(boolean value) {
        String key = this.getShareKey();
        this.getSettingPreference().putBoolean(key, value);
    }

    private String getShareThresholdKey() {
        return DeviceUtils.getDeviceId(this.context) + "_ShareThresholdKey";
    }

    public boolean isShareThresholdEnabled() {
        String key = this.getShareThresholdKey();
        return this.getSettingPreference().getBoolean3(key, true);
    }

    public void setShareThresholdEnabled(boolean value) {
        String key = this.getShareThresholdKey();
        this.getSettingPreference().putBoolean(key, value);
    }

    public boolean isFirstRefreshNews() {
        String key = this.getFirstRefreshNewsKey();
        return SettingPreference.getInstance(this.context).getBoolean3(key, true);
    }

    public void setFirstRefreshNews(boolean value) {
        String key = this.getFirstRefreshNewsKey();
        this.getSettingPreference().putBoolean(key, value);
    }

    public String getFirstRefreshNewsKey() {
        return DeviceUtils.getDeviceId(this.context) + "_FirstRefreshNews";
    }

    private String getSaveConfigKey() {
        return DeviceUtils.getDeviceId(this.context) + "_SaveConfig";
    }

    public boolean isSaveConfig() {
        String key = this.getSaveConfigKey();
        // Unlike the other flags this one defaults to false, so it reads as off until
        // setSaveConfig(true) is stored.
        return SettingPreference.getInstance(this.context).getBoolean3(key, false);
    }

    public void setSaveConfig(boolean value) {
        String key = this.getSaveConfigKey();
        this.getSettingPreference().putBoolean(key, value);
    }
}
