package com.cyralin.eastfirst.b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The per-device flags that gate the start (saved config) and the night-mode setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The settings are singletons holding the first context they see; each test has a new app, so
     * they are dropped first.
     */
    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{SettingPreference.class, SettingManager.class, FirstRunPreference.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void saveConfigIsFalseUntilSetAndIsKeptInTheSettingFile() {
        FirstRunPreference prefs = new FirstRunPreference(context);
        assertFalse(prefs.isSaveConfig());
        assertTrue(prefs.isFirstRun());

        prefs.setSaveConfig(true);

        assertTrue(new FirstRunPreference(context).isSaveConfig());
        assertFalse(context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void nightModeIsOffUntilSwitchedOn() {
        SettingManager settings = new SettingManager(context);
        assertFalse(settings.isNightMode());

        settings.setNightMode(true);

        assertTrue(new SettingManager(context).isNightMode());
    }
}
