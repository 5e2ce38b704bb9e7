package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.callback.ChatRoomCallback;
import com.cyralin.eastfirst.business.chatlive.room.ChatRoomManager;
import com.google.gson.JsonArray;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Store;

/**
 * A viewer enters the live chat room of the stand-in servers and says something: the room pushes
 * the message back to its members, and the room's chat history keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomStandInTest {

    /**
     * Copy-on-write lists, so the polling loop can read them while callbacks add to them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<ChatMessageInfo> received = new CopyOnWriteArrayList<>();

    @Test
    public void messageSaidInTheRoomReachesItsMembersAndItsHistory() throws Exception {
        Store store = StandInServers.start();
        GXOnlineUser user = GXOnlineUser.getSingleton();
        user.setAccid("100001");
        user.setNickname("读者一号");
        user.setRoomId("5001");
        ChatRoomCallback callback = (ChatRoomCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatRoomCallback.class}, (proxy, method, args) -> {
                    // A call with no arguments is logged by name alone, so "onMessageSent" only
                    // matches when it comes without arguments; "onConnectionChanged:true" is the
                    // name joined to its first argument.
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    if (method.getName().equals("onMessageReceived")) {
                        received.add((ChatMessageInfo) args[0]);
                    }
                    return null;
                });
        ChatRoomManager manager = new ChatRoomManager();

        manager.enterImRoom(callback);
        // Sending before the connection is reported up would race the room entry.
        await(() -> calls.contains("onConnectionChanged:true"));
        manager.sendMessage(4, "大家早上好", "5001", null, "100001", callback);
        // Waits for both the room's push of the message back to members and the sender's
        // confirmation, in either order.
        await(() -> !received.isEmpty() && calls.contains("onMessageSent"));
        manager.leaveImRoom();

        assertEquals("大家早上好", received.get(0).getMsg());
        assertEquals("读者一号", received.get(0).getNickName());
        JsonArray history = store.array("live_barrage");
        assertEquals("大家早上好", history.get(history.size() - 1).getAsJsonObject().get("msg").getAsString());
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted to it run. The final assertTrue fails the test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
