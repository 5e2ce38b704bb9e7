package com.cyralin.eastfirst.common.domain.interactor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.StandInServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The start's statistics: the first start reports the install and the start ("online"); a later
 * start reports only the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @Test
    public void installIsReportedOnceAndEveryStartOnline() throws Exception {
        // A fresh install: no start recorded in the app's preferences yet.
        EastnewsPrefs.clear(RuntimeEnvironment.getApplication());
        Store store = StandInServers.start();
        int before = store.array("statistics").size();

        ReportHelper.reportInstall();
        List<String> first = waitForKinds(store, before, 2);
        assertTrue(first.toString(), first.contains("install"));
        assertTrue(first.contains("online"));

        ReportHelper.reportInstall();
        List<String> second = waitForKinds(store, before + 2, 1);
        assertEquals("[online]", second.toString());
    }

    /** The kinds of the statistics the servers received after the first skip ones. */
    private static List<String> waitForKinds(Store store, int skip, int count) throws InterruptedException {
        for (int i = 0; i < 200 && store.array("statistics").size() < skip + count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        List<String> kinds = new ArrayList<>();
        JsonArray all = store.array("statistics");
        for (int i = skip; i < all.size(); i++) {
            kinds.add(((JsonObject) all.get(i)).get("kind").getAsString());
        }
        return kinds;
    }
}
