package com.cyralin.eastfirst.business.ad.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profit switches: the app's request carries its app type and device under their own
 * fields, and the switches the servers hold for the app type are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduProfitConfigLoaderTest {

    @Test
    public void switchesOfTheAppTypeAreStored() throws Exception {
        StandInServers.start();
        new BaiduProfitConfigLoader().refresh();
        for (int i = 0; i < 500 && !EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_wifi_redian", false); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_wifi_redian", false));
        assertTrue(EastnewsPrefs.getBoolean(CommonUtils.getContext(), "baidu_video_ad", false));
        assertFalse(EastnewsPrefs.getBoolean(CommonUtils.getContext(), "profit_baidu_ny", true));
    }
}
