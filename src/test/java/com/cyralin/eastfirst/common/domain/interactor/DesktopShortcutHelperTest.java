/*
 * Calls createDesktopShortcut first with empty preferences and then twice with the switch and URL
 * stored. After each stage it counts the broadcasts that Robolectric's shadow application
 * recorded.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyralin.common.util.storage.EastnewsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The desktop shortcut the server's config asks for is offered to the launcher once.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutHelperTest {

    @Test
    public void shortcutIsOfferedOnceWhenSwitchedOnWithAUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the preferences keeps values from other tests from switching the shortcut on
        // before the first call.
        EastnewsPrefs.clear(app);
        DesktopShortcutHelper.createDesktopShortcut(app);
        // Without the desktop_link switch stored, the call should send nothing.
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        EastnewsPrefs.putBoolean(app, "desktop_link", true);
        EastnewsPrefs.putString(app, "desktop_link_url", "http://m.news.example/");
        DesktopShortcutHelper.createDesktopShortcut(app);
        // The repeated call is expected to add no broadcast, so the total stays at one.
        DesktopShortcutHelper.createDesktopShortcut(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        // EXTRA_SHORTCUT_INTENT holds the intent the shortcut opens, and its data string should be
        // the stored URL.
        Intent open = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("http://m.news.example/", open.getDataString());
    }
}
