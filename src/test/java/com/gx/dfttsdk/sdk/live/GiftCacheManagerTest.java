package com.gx.dfttsdk.sdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.business.live.LiveShowServer;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.resource.GiftCacheManager;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Gift animations (J-D-39): the gift list is fetched, each gift's zip downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GiftCacheManagerTest {

    private LiveShowServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShowServer();
        // what the app's start does: the SDK works in the app's context
        com.cyralin.eastfirst.AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyWellFormedGiftsAreDownloadedAndUnpacked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("anim.json"));
        out.write("{}".getBytes("UTF-8"));
        out.close();
        server.file("/gifts/rose.zip", zip.toByteArray());
        String url = server.url("/gifts/rose.zip");
        server.answer("/liveshow/giftlist", form -> "{\"data\":["
                + "{\"animResourceKey\":\"f:rose\",\"animResourceKeySimple\":\"rose\",\"animResourceUrl\":\"" + url + "\"},"
                + "{\"animResourceKey\":\"x:kiss\",\"animResourceKeySimple\":\"kiss\",\"animResourceUrl\":\"" + url + "\"},"
                + "{\"animResourceKey\":\"f:up\",\"animResourceKeySimple\":\"..\",\"animResourceUrl\":\"" + url + "\"}]}");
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
        LiveShowServer.waitFor(() -> loaded[0] != null);

        assertEquals(1, loaded[0].size());
        assertEquals("rose", loaded[0].getFirst().getAnimResourceKeySimple());
        File unpacked = new File(GiftResourceUtils.getTargetDirectory(RuntimeEnvironment.getApplication()), "rose/anim.json");
        assertTrue(unpacked.exists());
        // the gift list and one zip: the malformed gifts are never fetched
        assertEquals(2, server.count());
    }
}
