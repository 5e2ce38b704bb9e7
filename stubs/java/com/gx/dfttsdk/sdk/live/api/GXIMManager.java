// Stand-in for the live SDK's chat-room client (the SDK is not served by any registry).
// One WebSocket to ws://<AppConfig.lianghuiZhiboSocketUrl>/im carries JSON text frames:
//  - requests  {"cmd": "enter"|"send"|"gift"|"leave"|"disband", "seq": n, ...fields};
//    the reply frame carries the same "seq" (and a "code", 200 = ok) and goes to the request's
//    GXIMRequestCallback;
//  - pushed events {"event": "<GXIMDataListener method name>", "data": {...}} go to the listener
//    set by initEvent. Opening the socket reports onConnected, losing it onDisconnected, and every
//    pending request then gets {"code": 500}.
// Callbacks run on the socket's thread. Room and user come from GXOnlineUser; empty ids in
// sendMessage fall back to the room entered.
package com.gx.dfttsdk.sdk.live.api;

import android.text.TextUtils;

import com.cyralin.eastfirst.config.AppConfig;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class GXIMManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<Integer, GXIMRequestCallback> PENDING = new HashMap<>();
    private static WebSocket socket;
    private static GXIMDataListener listener;
    private static int seq;

    public static void initEvent(GXIMDataListener dataListener) {
        listener = dataListener;
    }

    public static void enterRoom(GXIMRequestCallback callback) {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        request("enter", callback, "roomId", user.getRoomId(), "roomKey", user.getRowKey(),
                "accid", user.getAccid(), "accountname", user.getAccountname(), "nn", user.getNickname(),
                "headpic", user.getHeadpic(), "sex", user.getSex(), "lv", user.getLevel(),
                "owner", user.getRoomOwner());
    }

    /**
     * @param type 4 聊天，5 公告
     */
    public static void sendMessage(int type, String text, String roomId, String roomKey, String accid,
                                   GXIMRequestCallback callback) {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        request("send", callback, "type", type, "msg", text,
                "roomId", TextUtils.isEmpty(roomId) ? user.getRoomId() : roomId,
                "roomKey", TextUtils.isEmpty(roomKey) ? user.getRowKey() : roomKey,
                "accid", TextUtils.isEmpty(accid) ? user.getAccid() : accid,
                "nn", user.getNickname(), "headpic", user.getHeadpic(), "lv", user.getLevel());
    }

    /**
     * @param type 1 礼物，2 弹幕，3 连击礼物
     */
    public static void sendGift(String orderNo, int type, int count, String content, GXIMRequestCallback callback) {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        request("gift", callback, "orderno", orderNo, "type", type, "count", count, "msg", content,
                "roomId", user.getRoomId(), "accid", user.getAccid(), "nn", user.getNickname(),
                "lv", user.getLevel());
    }

    public static void LeaveRoom() {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        request("leave", null, "roomId", user.getRoomId(), "accid", user.getAccid());
    }

    public static void DisbandRoom(GXIMRequestCallback callback) {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        request("disband", callback, "roomId", user.getRoomId(), "accid", user.getAccid());
    }

    private static synchronized void request(String cmd, GXIMRequestCallback callback, Object... fields) {
        JSONObject frame = new JSONObject();
        int id = ++seq;
        try {
            frame.put("cmd", cmd);
            frame.put("seq", id);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                frame.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (callback != null) {
            PENDING.put(id, callback);
        }
        if (socket == null) {
            Request request = new Request.Builder().url("ws://" + AppConfig.lianghuiZhiboSocketUrl + "/im").build();
            socket = CLIENT.newWebSocket(request, new Listener());
        }
        // Frames sent before the socket opens are queued by OkHttp.
        socket.send(frame.toString());
    }

    private static void fail(WebSocket webSocket) {
        List<GXIMRequestCallback> callbacks;
        synchronized (GXIMManager.class) {
            if (socket != webSocket) {
                return;
            }
            socket = null;
            callbacks = new ArrayList<>(PENDING.values());
            PENDING.clear();
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", 500);
        } catch (JSONException ignored) {
        }
        for (GXIMRequestCallback callback : callbacks) {
            callback.responseData(reply);
        }
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    private static void dispatch(String name, JSONObject data) {
        GXIMDataListener l = listener;
        if (l == null) {
            return;
        }
        switch (name) {
            case "onMessage": l.onMessage(data); break;
            case "onLikeData": l.onLikeData(data); break;
            case "onClickLike": l.onClickLike(data); break;
            case "onRoomUserNum": l.onRoomUserNum(data); break;
            case "onRoomUserList": l.onRoomUserList(data); break;
            case "onRoomUserEnter": l.onRoomUserEnter(data); break;
            case "onRoomUserLeave": l.onRoomUserLeave(data); break;
            case "onRoomDisband": l.onRoomDisband(data); break;
            case "onKicked": l.onKicked(data); break;
            case "onRoomHostLeave": l.onRoomHostLeave(data); break;
            case "onRoomHostComeback": l.onRoomHostComeback(data); break;
            case "onRoomHostIncome": l.onRoomHostIncome(data); break;
            case "onDeleteMsg": l.onDeleteMsg(data); break;
            case "onAddAdmin": l.onAddAdmin(data); break;
            case "onRemoveAdmin": l.onRemoveAdmin(data); break;
            case "onForbidden": l.onForbidden(data); break;
            case "onCancelForbidden": l.onCancelForbidden(data); break;
            case "onAddBlack": l.onAddBlack(data); break;
            case "onRemoveBlack": l.onRemoveBlack(data); break;
            case "onDisconnectedOther": l.onDisconnectedOther(); break;
            default: break;
        }
    }

    private static class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject frame;
            try {
                frame = new JSONObject(text);
            } catch (JSONException e) {
                return;
            }
            if (frame.has("event")) {
                JSONObject data = frame.optJSONObject("data");
                dispatch(frame.optString("event"), data == null ? new JSONObject() : data);
                return;
            }
            GXIMRequestCallback callback;
            synchronized (GXIMManager.class) {
                callback = PENDING.remove(frame.optInt("seq"));
            }
            if (callback != null) {
                callback.responseData(frame);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            fail(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            fail(webSocket);
        }
    }
}
