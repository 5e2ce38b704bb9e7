/*
 * Exercises two static preference stores and a file-based object cache under Robolectric. A
 * @Before hook first clears each store's cached static preferences by reflection, so every test
 * reads through the new application's context. The tests then write values, read them back, and in
 * one case check the backing SharedPreferences file directly. The cache test writes a list to a
 * directory under the app's files dir, reads it back, and checks that a name never saved loads as
 * null.
 */
package com.cyralin.common.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The preference stores and the object file cache that the channel lists and settings rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsStoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both stores keep the preferences of the first context they see in a static field; each test
     * has a new app, so the field is dropped first.
     */
    @Before
    public void setUp() throws Exception {
        // Reflection is used because the field is private; if either class lacked a static field
        // named "prefs", getDeclaredField would throw NoSuchFieldException and every test would
        // fail in setup.
        for (Class<?> c : new Class<?>[]{EastnewsPrefs.class, LikePrefs.class}) {
            Field f = c.getDeclaredField("prefs");
            f.setAccessible(true);
            // The receiver is null because the field is static.
            f.set(null, null);
        }
    }

    @Test
    public void eastnewsPrefsKeepValuesInTheEastnewsFile() {
        EastnewsPrefs.putString(context, "k", "v");
        EastnewsPrefs.putBoolean(context, "flag", true);
        EastnewsPrefs.putLong(context, "time", 42L);

        assertEquals("v", EastnewsPrefs.getString(context, "k", null));
        assertTrue(EastnewsPrefs.getBoolean(context, "flag", false));
        assertEquals(42L, EastnewsPrefs.getLong(context, "time", 0L));
        // Reading the raw SharedPreferences file named "eastnews" shows that the store writes to
        // that file, not only to something held in memory.
        assertEquals("v", context.getSharedPreferences("eastnews", Context.MODE_PRIVATE).getString("k", null));
    }

    @Test
    public void likePrefsForgetsARemovedLike() {
        LikePrefs.putLong2(context, "like_1", 1000L);
        assertEquals(1000L, LikePrefs.getLong(context, "like_1", 0L));

        LikePrefs.remove2(context, "like_1");

        // A stored 0 would read the same as the default, so this only shows that the 1000 is no
        // longer returned.
        assertEquals(0L, LikePrefs.getLong(context, "like_1", 0L));
    }

    @Test
    public void objectFileStoreReadsBackWhatItSavedAndNullForAMissingFile() {
        String dir = new File(context.getFilesDir(), "channeldata").getAbsolutePath();
        ArrayList<String> list = new ArrayList<>(Arrays.asList("头条", "社会"));

        assertTrue(ObjectFileStore.saveObject(list, dir, "serverchannel"));

        assertEquals(list, ObjectFileStore.loadObject(dir, "serverchannel"));
        // A name that was never saved yields null rather than an exception.
        assertNull(ObjectFileStore.loadObject(dir, "nothing_here"));
    }
}
