/*
 * Singleton facade that forwards the night mode, font size and json-title checks to the
 * SettingPreference singleton and keeps no settings of its own.
 */
package com.cyralin.eastfirst.b;

import android.content.Context;

public class SettingManager {
    private Context context;

    public SettingManager(Context paramContext) {
        this.context = paramContext;
    }

    private static SettingManager instance;

    public static SettingManager getInstance(Context paramContext) {
        if (instance == null) {
            // Holds the application context; any later call returns this instance and ignores its
            // context.
            instance = new SettingManager(paramContext.getApplicationContext());
        }
        return instance;
    }

    public SettingPreference getSettingPreference() {
        return SettingPreference.getInstance(this.context);
    }

    public boolean hasJsonTitle() {
        // True only when getJsonTitle returns a non-null value.
        return SettingPreference.getInstance(this.context).getJsonTitle() != null;
    }

    public boolean isNightMode() {
        return this.getSettingPreference().isNightMode();
    }

    public void setNightMode(boolean mode) {
        this.getSettingPreference().setNightMode(mode);
    }

    public void setFontSize(int paramInt) {
        this.getSettingPreference().setFontSize(paramInt);
    }

    public int getFontSize() {
        return this.getSettingPreference().getFontSize();
    }
}
