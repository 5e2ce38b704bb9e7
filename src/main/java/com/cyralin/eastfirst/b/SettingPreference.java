/*
 * Singleton store named "SettingPreference" for the json title, the night-mode flag and the font
 * size. Night mode falls back to false and font size falls back to 1. FirstRunPreference and
 * SettingManager both read and write through this instance.
 */
package com.cyralin.eastfirst.b;

import android.content.Context;

import com.cyralin.common.base.PreferenceBase;

public class SettingPreference extends PreferenceBase {

    private final static String PREF_NAME = "SettingPreference";

    public SettingPreference(Context context) {
        super(context);
        prefsName = PREF_NAME;
    }

    private static SettingPreference instance;

    public static SettingPreference getInstance(Context context) {
        if (instance == null) {
            // Built from the application context; later calls ignore their context argument.
            instance = new SettingPreference(context.getApplicationContext());
        }
        return instance;
    }

    private static final String KEY_JSON_TITLE = "json_title";

    public void setJsonTitle(String title) {
        putString(KEY_JSON_TITLE, title);
    }

    public String getJsonTitle() {
        return getString2(KEY_JSON_TITLE);
    }

    private static final String KEY_NIGHT_MODE = "key_night_mode";

    public boolean isNightMode() {
        return getBoolean3(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean night) {
        putBoolean(KEY_NIGHT_MODE, night);
    }

    private static final String KEY_FONT_SIZE = "key_font_size";

    public int getFontSize() {
        // 1 is the fallback when nothing is stored; setFontSize stores any int with no range
        // check.
        return getInt3(KEY_FONT_SIZE, 1);
    }

    public void setFontSize(int size) {
        putInt(KEY_FONT_SIZE, size);
    }
}
