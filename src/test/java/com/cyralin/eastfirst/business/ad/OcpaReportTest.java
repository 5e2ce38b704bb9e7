/*
 * Checks that the activation conversion is reported once per install. The test empties the store's
 * "ocpa_conversions" array so the device looks new, launches Welcome and then Main, and waits
 * until a new "ad_error" entry appears in "ad_log". It then expects one conversion, exactly one
 * new result with code "0", and the "is_first_ocpa_open" flag cleared in EastnewsPrefs. A second
 * launch must add no further result. Singletons are reset before and after the test so login state
 * and message listeners do not carry over.
 */
package com.cyralin.eastfirst.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.oa.eastfirst.activity.WelcomeActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The activation conversion (OcpaReporter): the first start reports it and its result; once the
 * server took it, later starts send none.
 */
@RunWith(RobolectricTestRunner.class)
public class OcpaReportTest {

    @Before
    public void freshInstall() throws Exception {
        Singletons.reset(LoginHelper.class);
    }

    /** This test's news pages hear no more messages. */
    @After
    public void forgetPages() throws Exception {
        Singletons.reset(MessageNotifier.class);
    }

    @Test
    public void firstStartReportsTheConversionOnce() throws Exception {
        Store store = StandInServers.start();
        // A device the conversion server has not seen yet.
        while (store.array("ocpa_conversions").size() > 0) {
            store.array("ocpa_conversions").remove(0);
        }
        // Counting the entries already present lets the test ignore results that earlier tests
        // logged.
        int before = resultCodes(store).size();
        start();
        for (int i = 0; i < 200 && resultCodes(store).size() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, store.array("ocpa_conversions").size());
        // subList(before, size) keeps only the entries this start added. For example, with before
        // = 2 and one new entry, this compares ["0"] with the third code.
        assertEquals(java.util.Arrays.asList("0"), resultCodes(store).subList(before, resultCodes(store).size()));
        // The default passed is true, so reading false means the app wrote the flag.
        assertFalse(EastnewsPrefs.getBoolean(RuntimeEnvironment.getApplication(), "is_first_ocpa_open", true));

        start();
        // The test checks that nothing new arrives, so it waits a fixed 500 ms instead of polling
        // for an event.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A count still at before + 1 means the second start reported no new result.
        assertEquals(before + 1, resultCodes(store).size());
    }

    private static void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Only setup runs here; the built MainActivity is not kept.
        Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The codes of the conversion results the app reported to the stand-in. */
    private static List<String> resultCodes(Store store) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : store.array("ad_log")) {
            // Entries of any other kind in "ad_log" are skipped; only "ad_error" entries supply
            // codes.
            if ("ad_error".equals(e.getAsJsonObject().get("kind").getAsString())) {
                codes.add(e.getAsJsonObject().get("code").getAsString());
            }
        }
        return codes;
    }
}
