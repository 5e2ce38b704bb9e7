/*
 * Part of the stand-in for the app's servers (see StubServer): the live chat room that the live
 * SDK's stand-in (com.gx.dfttsdk.sdk.live.api.GXIMManager) reaches at
 * ws://<AppConfig.lianghuiZhiboSocketUrl>/im. One WebSocket per client carries JSON text frames:
 * requests {"cmd":"enter"|"send"|"gift"|"leave"|"disband","seq":n,...} answered with the same seq
 * and a code (200 ok, 30008 the sender is banned from talking), and events pushed to the room's
 * members {"event":"onMessage"|"onRoomUserNum"|"onRoomDisband","data":{"body":...}}. Rooms, bans
 * and the chat history (read back by /liveshow/barrage) live in the Store. The WebSocket framing
 * (RFC 6455: handshake, masked client frames, text/close/ping) is done here on a plain socket.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class ChatRoom {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Store store;
    private final ServerSocket server;
    private final ExecutorService executor;
    /** The open connections of each room, by roomid. */
    private final Map<String, List<Client>> rooms = new HashMap<String, List<Client>>();
    /** When each room's chat began (its first entry), for the live span told at disband. */
    private final Map<String, Long> openedAt = new HashMap<String, Long>();

    ChatRoom(Store store, InetSocketAddress address, ExecutorService executor) throws IOException {
        this.store = store;
        this.executor = executor;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(address);
        executor.execute(this::accept);
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client: the handshake, then its frames until it closes. */
    private class Client {
        final Socket socket;
        final OutputStream out;
        String roomId;
        String accid;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /** An unmasked text frame (a server's frames carry no mask). */
        synchronized void send(JsonObject frame) {
            byte[] text = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.write(0x81);
                if (text.length < 126) {
                    out.write(text.length);
                } else if (text.length < 65536) {
                    out.write(126);
                    out.write(text.length >> 8);
                    out.write(text.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write(i < 4 ? (int) (((long) text.length >> (8 * i)) & 0xff) : 0);
                    }
                }
                out.write(text);
                out.flush();
            } catch (IOException ignored) {
                // The reader sees the broken socket and lets the client go.
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            InputStream in = socket.getInputStream();
            Map<String, String> headers = new HashMap<String, String>();
            String requestLine = readHead(in, headers);
            String key = headers.get("sec-websocket-key");
            if (requestLine == null || !requestLine.startsWith("GET /im ") || key == null
                    || !"websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                socket.getOutputStream().write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                        + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.trim() + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            client = new Client(socket);
            client.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            client.out.flush();
            DataInputStream frames = new DataInputStream(in);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = frames.readUnsignedByte();
                int b1 = frames.readUnsignedByte();
                long length = b1 & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    synchronized (client) {
                        client.out.write(new byte[]{(byte) 0x88, 0});
                    }
                    break;
                } else if (opcode == 9) {
                    synchronized (client) {
                        client.out.write(0x8a);
                        client.out.write(payload.length);
                        client.out.write(payload);
                    }
                } else if (opcode == 1 || opcode == 0) {
                    message.write(payload);
                    if ((b0 & 0x80) != 0) {
                        handle(client, new String(message.toByteArray(), StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            }
        } catch (Exception e) {
            // The client went away.
        } finally {
            if (client != null) {
                leave(client);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The request line; the header names go into headers in lower case. */
    private static String readHead(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        String requestLine = null;
        int c;
        while ((c = in.read()) >= 0) {
            if (c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
                continue;
            }
            String text = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
            line.reset();
            if (text.isEmpty()) {
                return requestLine;
            }
            if (requestLine == null) {
                requestLine = text;
            } else if (text.indexOf(':') > 0) {
                headers.put(text.substring(0, text.indexOf(':')).trim().toLowerCase(Locale.ROOT),
                        text.substring(text.indexOf(':') + 1).trim());
            }
        }
        return null;
    }

    // ---- the commands

    private void handle(Client client, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject reply;
        synchronized (store) {
            switch (Api.str(request, "cmd")) {
                case "enter": reply = enter(client, request); break;
                case "send": reply = send(client, request); break;
                case "gift": reply = gift(client, request); break;
                case "leave": leave(client); reply = code(200); break;
                case "disband": reply = disband(client, request); break;
                default: reply = code(400); break;
            }
        }
        reply.add("seq", request.get("seq"));
        client.send(reply);
    }

    /**
     * Enters an open room (roomId): the reply names the accounts banned from talking
     * ("limited", a JSON text), and every member is told the new count.
     */
    private JsonObject enter(Client client, JsonObject request) {
        JsonObject room = store.find("live_rooms", "roomid", Api.str(request, "roomId"));
        if (room == null || !"0".equals(Api.str(room, "livestatus"))) {
            return code(404);
        }
        leave(client);
        client.roomId = Api.str(room, "roomid");
        client.accid = Api.str(request, "accid");
        List<Client> members = rooms.get(client.roomId);
        if (members == null) {
            members = new ArrayList<Client>();
            rooms.put(client.roomId, members);
            openedAt.put(client.roomId, System.currentTimeMillis());
        }
        members.add(client);
        JsonObject limited = new JsonObject();
        limited.add("forbidden", store.array("live_forbidden").deepCopy());
        JsonObject reply = code(200);
        reply.addProperty("limited", limited.toString());
        pushUserNum(client.roomId);
        return reply;
    }

    /**
     * A chat message (type 4) or notice (type 5) to the sender's room: kept in the room's chat
     * history and pushed to every member; a banned sender gets 30008.
     */
    private JsonObject send(Client client, JsonObject request) {
        String roomId = Api.str(request, "roomId");
        String accid = Api.str(request, "accid");
        if (store.array("live_forbidden").contains(new JsonPrimitive(accid))) {
            return code(30008);
        }
        if (!roomId.equals(client.roomId)) {
            return code(403);
        }
        JsonObject b = new JsonObject();
        b.addProperty("roomid", roomId);
        b.addProperty("key", "m" + store.next("barrage"));
        b.addProperty("uid", accid);
        b.addProperty("type", request.get("type").getAsInt());
        b.addProperty("msg", Api.str(request, "msg"));
        b.addProperty("nn", Api.str(request, "nn"));
        b.addProperty("headpic", Api.str(request, "headpic"));
        b.addProperty("lv", request.has("lv") ? request.get("lv").getAsInt() : 0);
        b.addProperty("ts", System.currentTimeMillis());
        store.array("live_barrage").add(b);
        JsonObject data = new JsonObject();
        data.add("body", LiveShow.messageBody(store, b));
        push(roomId, "onMessage", data);
        return code(200);
    }

    /** A gift, paid by the order orderno: counted to the room's anchor and shown to the room. */
    private JsonObject gift(Client client, JsonObject request) {
        if (client.roomId == null || Api.str(request, "orderno").isEmpty()) {
            return code(403);
        }
        JsonObject entry = new JsonObject();
        for (String k : new String[]{"orderno", "type", "count", "msg", "accid", "nn"}) {
            entry.addProperty(k, Api.str(request, k));
        }
        entry.addProperty("roomid", client.roomId);
        store.record("live_gift_log", entry);
        JsonObject body = new JsonObject();
        body.addProperty("msg", Api.str(request, "msg"));
        body.addProperty("type", request.has("type") ? request.get("type").getAsInt() : 1);
        body.addProperty("uid", Api.str(request, "accid"));
        body.addProperty("nn", Api.str(request, "nn"));
        body.addProperty("lv", request.has("lv") ? request.get("lv").getAsInt() : 0);
        body.addProperty("count", request.has("count") ? request.get("count").getAsInt() : 1);
        body.addProperty("ts", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add("body", body);
        push(client.roomId, "onMessage", data);
        return code(200);
    }

    /** The anchor ends the room: it is closed and every member told how long it lasted. */
    private JsonObject disband(Client client, JsonObject request) {
        JsonObject room = store.find("live_rooms", "roomid", Api.str(request, "roomId"));
        if (room == null || !Api.str(room, "anchor").equals(Api.str(request, "accid"))) {
            return code(403);
        }
        String roomId = Api.str(room, "roomid");
        room.addProperty("livestatus", "1");
        Long opened = openedAt.remove(roomId);
        JsonObject span = new JsonObject();
        span.addProperty("livespan", opened == null ? 0 : (System.currentTimeMillis() - opened) / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("body", span.toString());
        push(roomId, "onRoomDisband", data);
        rooms.remove(roomId);
        return code(200);
    }

    private void leave(Client client) {
        synchronized (store) {
            List<Client> members = client.roomId == null ? null : rooms.get(client.roomId);
            if (members != null && members.remove(client)) {
                pushUserNum(client.roomId);
            }
            client.roomId = null;
        }
    }

    private void pushUserNum(String roomId) {
        List<Client> members = rooms.get(roomId);
        JsonObject count = new JsonObject();
        count.addProperty("all", members == null ? 0 : members.size());
        count.addProperty("roomId", roomId);
        JsonObject data = new JsonObject();
        data.addProperty("body", count.toString());
        push(roomId, "onRoomUserNum", data);
    }

    private void push(String roomId, String event, JsonObject data) {
        List<Client> members = rooms.get(roomId);
        if (members == null) {
            return;
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("data", data);
        for (Client c : new ArrayList<Client>(members)) {
            c.send(frame);
        }
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }
}
