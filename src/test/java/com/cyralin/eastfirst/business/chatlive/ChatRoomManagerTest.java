/*
 * Checks that ChatRoomManager.loadBarrage asks the barrage endpoint of a local LiveShowServer for
 * the page, size and timestamp it is given, and hands the callback that page's messages oldest
 * first. Each test gets a fresh server in setUp and stops it in tearDown. The canned answer lists
 * the newer message first. A dynamic-proxy callback collects only the lists passed to
 * onBarrageLoaded. The test waits until that list fills, then checks the order and the form fields
 * the server recorded.
 */
package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.callback.ChatRoomCallback;
import com.cyralin.eastfirst.business.chatlive.room.ChatRoomManager;
import com.cyralin.eastfirst.business.live.LiveShowServer;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Chat room history: the barrage page arrives oldest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatRoomManagerTest {

    private LiveShowServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShowServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String message(String text, long ts) {
        // Builds one message as JSON whose quotes are backslash-escaped, so that it can sit as a
        // string value inside the outer answer's "msg" field. The key is "k" plus ts, so
        // message("first", 10) carries ts 10 and key k10, and each message stays distinct.
        return "{\\\"msg\\\":\\\"" + text + "\\\",\\\"type\\\":4,\\\"uid\\\":\\\"u\\\",\\\"nn\\\":\\\"n\\\",\\\"lv\\\":1,"
                + "\\\"headpic\\\":\\\"\\\",\\\"byUser\\\":true,\\\"adm\\\":0,\\\"offset\\\":0,\\\"ts\\\":" + ts + ",\\\"key\\\":\\\"k" + ts + "\\\"}";
    }

    @Test
    public void barragePageIsAskedForByPageAndSize() throws Exception {
        // The answer puts "later" (ts 20) before "first" (ts 10), so the assertions below only
        // pass if the manager flips them to oldest first.
        server.answer("/liveshow/barrage", form -> "{\"info\":[{\"msg\":\"" + message("later", 20) + "\"},"
                + "{\"msg\":\"" + message("first", 10) + "\"}]}");
        final List<ChatMessageInfo> loaded = new ArrayList<>();
        // The proxy answers every ChatRoomCallback method and returns null; only onBarrageLoaded
        // adds to loaded, so every other callback is ignored.
        ChatRoomCallback callback = (ChatRoomCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatRoomCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onBarrageLoaded")) {
                        loaded.addAll((List<ChatMessageInfo>) args[0]);
                    }
                    return null;
                });

        // The assertions tie 99 to the ts field, 20 to pgsize and 1 to pgno.
        new ChatRoomManager().loadBarrage("room1", "key1", 99L, 20, 1, true, callback);
        LiveShowServer.waitFor(() -> !loaded.isEmpty());

        assertEquals("first", loaded.get(0).getMsg());
        assertEquals("later", loaded.get(1).getMsg());
        // The form of the first request the server received, as field names mapped to values.
        Map<String, String> sent = server.requests.get(0);
        assertEquals("1", sent.get("pgno"));
        assertEquals("20", sent.get("pgsize"));
        assertEquals("99", sent.get("ts"));
    }
}
