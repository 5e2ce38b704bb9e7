package com.gx.dfttsdk.sdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.StandInServers;
import com.google.gson.JsonObject;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.resource.GiftCacheManager;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftResourceUtils;

import java.io.File;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

/** Gift animations: the gift list is fetched, each gift's zip downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class GiftCacheManagerTest {

    @Test
    public void theListedGiftsPacksAreUnpackedAndMalformedOnesSkipped() throws Exception {
        Store store = StandInServers.start();
        // a pack name that would leave the gift folder is never fetched
        JsonObject up = store.array("live_gifts").get(0).getAsJsonObject().deepCopy();
        // deepCopy keeps the first gift unchanged; only the added copy gets the ".." key.
        up.addProperty("animResourceKeySimple", "..");
        store.array("live_gifts").add(up);
        // A one-slot array, so the anonymous listener can set a value that the test reads
        // afterwards.
        final LinkedList<LiveGift>[] loaded = new LinkedList[1];

        GiftCacheManager.getInstance().loadGifts(new GiftCacheManager.GiftQueueListener() {
            @Override
            public void onLoaded(LinkedList<LiveGift> giftQueue) {
                loaded[0] = giftQueue;
            }

            @Override
            public void onError() {
            }
        });
        // At most 400 rounds of 10 ms, about 4 s; each round idles the main looper so that posted
        // listener calls can run.
        for (int i = 0; i < 400 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 鲜花 has its pack, 掌声 none
        assertEquals(1, loaded[0].size());
        assertEquals("flower", loaded[0].getFirst().getAnimResourceKeySimple());
        // The unpacked frame sits under the gift's pack name inside the target directory.
        File unpacked = new File(GiftResourceUtils.getTargetDirectory(RuntimeEnvironment.getApplication()), "flower/frame_0.png");
        assertTrue(unpacked.exists());
    }
}
