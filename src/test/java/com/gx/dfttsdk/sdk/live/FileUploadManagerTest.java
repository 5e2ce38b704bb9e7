package com.gx.dfttsdk.sdk.live;

import static com.cyralin.eastfirst.business.live.LiveRoomEntryTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyralin.eastfirst.StandInServers;
import com.gx.dfttsdk.sdk.live.common.resource.FileUploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/** The SDK's upload: a token for the file's type, then the file sent with it and kept. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {

    @Test
    public void fileIsUploadedWithTheTokenItWasGiven() throws Exception {
        Store store = StandInServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        final List<String> result = new ArrayList<>();
        FileUploadManager.getInstance().upload(activity, file.getPath(), new FileUploadManager.UploadCallback() {
            @Override
            public void onFailure(String msg) {
                // Failure is recorded too, so the wait ends and the assert shows the message
                // instead of the test hanging.
                result.add("failed " + msg);
            }

            @Override
            public void onSuccess(String localFileUrl, String netFileUrl, String type) {
                result.add(netFileUrl);
            }
        });
        await(() -> !result.isEmpty());
        // The last entry is taken because earlier uploads may already be in the store.
        String name = store.array("live_uploads").get(store.array("live_uploads").size() - 1).getAsJsonObject().get("name").getAsString();
        assertEquals("https://static.example/liveshow/upload/" + name, result.get(0));
    }
}
