package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.common.http.client.HttpCallback;
import com.cyralin.eastfirst.common.http.client.HttpClient;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServersTest {

    @Test
    public void globalConfigOfTheStartIsAnsweredByTheStandIn() throws Exception {
        StandInServers.start();
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().get(AppConstants.globalConfigUrl + "?oem=" + AppConfig.appTypeId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                answer[0] = "failed: " + e;
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(answer[0]);
        assertTrue(answer[0], answer[0].contains("desktop_link_url"));
    }
}
