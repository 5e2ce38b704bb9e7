/*
 * Calls CloudKeyInteractor.refreshKey against StandInServers. The key delivered to the subscriber
 * must equal the last entry of the store's "keys" array, and afterwards getKey must return that
 * same key.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;
import stubs.server.Store;

/**
 * The start's first request (MainInteractor.start fetches the request key) goes to the stand-in
 * servers and its answer reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRequestsTest {

    @Test
    public void requestKeyOfTheStartComesFromTheStandIn() throws Exception {
        Store store = StandInServers.start();
        // got[0] receives the key from onNext and got[1] the error text from onError; whichever is
        // set first ends the wait below.
        final String[] got = new String[2];
        CloudKeyInteractor.getInstance().refreshKey(new Subscriber<String>() {
            @Override
            public void onNext(String key) {
                got[0] = key;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                got[1] = String.valueOf(e);
            }
        });
        // Waits up to 200 rounds of 25 ms, idling the main looper each time, because the answer
        // may be delivered through it.
        for (int i = 0; i < 200 && got[0] == null && got[1] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The error is checked before the key, so a failed request reports its exception text
        // instead of a plain mismatch.
        assertNull(got[1]);
        JsonArray keys = store.array("keys");
        // The expected value is the last entry of the array, not the first.
        assertEquals(keys.get(keys.size() - 1).getAsString(), got[0]);
        assertEquals(got[0], CloudKeyInteractor.getInstance().getKey());
    }
}
