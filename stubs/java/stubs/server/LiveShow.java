/*
 * Part of the stand-in for the app's servers (see StubServer): the live host's endpoints under
 * /liveshow/ that the live SDK's stand-in (com.gx.dfttsdk.sdk.live.api.manager.LiveHttp,
 * GiftRequest, StaticsUploader) and the app's live loaders post to: live profiles, follows, watch
 * history, a room's chat history (barrage), room admins, talk bans, the shop and gifts, likes and
 * counts. Each answer is worked out from the request and the Store.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class LiveShow {

    private final Store store;

    LiveShow(Store store) {
        this.store = store;
    }

    /** Adds the live routes; the room routes Api has already are wrapped (see roomRoute). */
    void register(Map<String, Api.Handler> routes) {
        routes.put("/liveshow/history", this::history);
        routes.put("/liveshow/delvisiterhis", this::deleteHistory);
        routes.put("/liveshow/followlist", r -> follows(r, true));
        routes.put("/liveshow/fanslist", r -> follows(r, false));
        routes.put("/liveshow/followOrcancel", this::followOrCancel);
        routes.put("/liveshow/getotheruserinfo", this::otherUserInfo);
        routes.put("/liveshow/getliveuserinfo", this::liveUserInfo);
        routes.put("/liveshow/setliveuserinfo", this::setLiveUserInfo);
        routes.put("/liveshow/uploadportrait", this::uploadPortrait);
        routes.put("/liveshow/storeshop", r -> list("info", store.array("live_shop").deepCopy()));
        routes.put("/liveshow/giftlist", r -> list("data", store.array("live_gifts").deepCopy()));
        routes.put("/liveshow/giftpack", this::giftPack);
        routes.put("/liveshow/barrage", this::barrage);
        routes.put("/liveshow/delbarrage", this::deleteBarrage);
        routes.put("/liveshow/adminlist", this::admins);
        routes.put("/liveshow/forbid", r -> forbid(r, true));
        routes.put("/liveshow/cancelforbid", r -> forbid(r, false));
        routes.put("/liveshow/roomInfo", this::roomInfo);
        routes.put("/liveshow/clicklike", this::clickLike);
        routes.put("/liveshow/visiternum", this::visitorNum);
        routes.put("/liveshow/countstate", this::countState);
        routes.put("/liveshow/statics", this::statics);
        roomRoute(routes, "/liveshow/createRoom", "1");
        roomRoute(routes, "/liveshow/enter", "0");
        roomRoute(routes, "/liveshow/outroom", null);
        roomRoute(routes, "/liveshow/finishRoom", null);
        roomRoute(routes, "/liveshow/roomInfoByRoomkey", null);
    }

    /**
     * Wraps a room route of Api. A request carrying the request key (the app's loaders) gets stat
     * 1, or 0 when its key is not one given out lately (the loaders then fetch a new key and ask
     * again); the SDK's requests carry none and keep stat 0. A room answered is put in the
     * caller's history (isAnchor "1" as its anchor, "0" as a viewer, null: none), and an entry
     * also gets whether the caller follows the anchor, and the room's live status; a new room
     * its id and key at the top.
     */
    private void roomRoute(Map<String, Api.Handler> routes, String path, final String isAnchor) {
        final Api.Handler inner = routes.get(path);
        routes.put(path, r -> {
            Api.Reply reply = inner.handle(r);
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject room = body.has("roomInfo")
                    ? store.find("live_rooms", "roomid", Api.str(body.getAsJsonObject("roomInfo"), "roomid")) : null;
            if (room == null) {
                return reply;
            }
            if (r.params.containsKey("key")) {
                body.addProperty("stat", store.array("keys").contains(new JsonPrimitive(r.get("key"))) ? 1 : 0);
            }
            String accid = accid(r.get("ttaccid", r.get("accid")));
            if (isAnchor != null && accid != null) {
                addHistory(accid, room, isAnchor);
            }
            if ("1".equals(isAnchor)) {
                // The SDK reads the new room's id and key at the top.
                body.addProperty("roomId", Api.str(room, "roomid"));
                body.addProperty("roomkey", Api.str(room, "roomkey"));
            }
            if ("0".equals(isAnchor)) {
                body.addProperty("followstatus", follows(accid, Api.str(room, "anchor")) ? 1 : 0);
                body.addProperty("livestatus", Api.str(room, "livestatus"));
            }
            return Api.Reply.json(body);
        });
    }

    /**
     * A listed gift's animation pack (its animResourceKeySimple as key): a zip of one frame, the
     * picture every image path answers; a key no gift has is not found.
     */
    private Api.Reply giftPack(Request r) throws Exception {
        if (store.find("live_gifts", "animResourceKeySimple", r.get("key")) == null) {
            return Api.Reply.text(404, "no such gift pack");
        }
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("frame_0.png"));
            out.write(java.nio.file.Files.readAllBytes(new java.io.File(store.dir(), "picture.png").toPath()));
        }
        return Api.Reply.bytes("application/zip", zip.toByteArray());
    }

    // ---- watch history

    /** One row per account, room and role; a new visit moves the row to the front. */
    private void addHistory(String accid, JsonObject room, String isAnchor) {
        JsonArray history = store.array("live_history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject h = history.get(i).getAsJsonObject();
            if (accid.equals(Api.str(h, "accid")) && Api.str(room, "roomid").equals(Api.str(h, "roomid"))
                    && isAnchor.equals(Api.str(h, "isanchor"))) {
                history.remove(i);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("historyrow", String.valueOf(store.next("historyrow")));
        h.addProperty("accid", accid);
        h.addProperty("roomid", Api.str(room, "roomid"));
        h.addProperty("isanchor", isAnchor);
        history.add(h);
    }

    /**
     * The rooms the account watched (isanchor 0) or opened (isanchor 1), newest first, num of
     * them after the cursor colparam (the historyrow of the last one the client holds); the
     * reply's colparam is the next cursor, empty at the end.
     */
    private Api.Reply history(Request r) {
        String accid = accid(r.get("ttaccid"));
        List<JsonObject> rows = historyOf(accid, r.get("isanchor", "0"));
        String cursor = r.get("colparam");
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (!cursor.isEmpty() && cursor.equals(Api.str(rows.get(i), "historyrow"))) {
                from = i + 1;
            }
        }
        int num = Math.max(1, r.getInt("num", 10));
        int to = Math.min(rows.size(), from + num);
        JsonArray data = new JsonArray();
        for (JsonObject h : rows.subList(Math.min(from, to), to)) {
            JsonObject room = roomJson(store.find("live_rooms", "roomid", Api.str(h, "roomid")));
            room.addProperty("historyrow", Api.str(h, "historyrow"));
            data.add(room);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("colparam", to < rows.size() ? Api.str(rows.get(to - 1), "historyrow") : "");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private List<JsonObject> historyOf(String accid, String isAnchor) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("live_history")) {
            JsonObject h = e.getAsJsonObject();
            if (accid != null && accid.equals(Api.str(h, "accid")) && isAnchor.equals(Api.str(h, "isanchor"))
                    && store.find("live_rooms", "roomid", Api.str(h, "roomid")) != null) {
                rows.add(0, h);
            }
        }
        return rows;
    }

    /** Deletes the account's rows named in collist (historyrows, comma separated), or all of them. */
    private Api.Reply deleteHistory(Request r) {
        String accid = accid(r.get("ttaccid"));
        if (accid == null) {
            return stat(1);
        }
        List<String> named = new ArrayList<String>();
        for (String s : r.get("collist").split("[,\\s\\[\\]\"]+")) {
            named.add(s);
        }
        boolean all = "1".equals(r.get("deleteall"));
        for (JsonObject h : historyOf(accid, r.get("isanchor", "0"))) {
            if (all || named.contains(Api.str(h, "historyrow"))) {
                store.array("live_history").remove(h);
            }
        }
        return stat(0);
    }

    // ---- follows

    private boolean follows(String fan, String host) {
        for (JsonElement e : store.array("live_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (Api.str(f, "fan").equals(fan) && Api.str(f, "host").equals(host)) {
                return true;
            }
        }
        return false;
    }

    /** The anchors accid follows (or its fans), page pgno (from 1) of pgsize, newest first. */
    private Api.Reply follows(Request r, boolean following) {
        String accid = accid(r.get("accid"));
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : store.array("live_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (Api.str(f, following ? "fan" : "host").equals(accid)) {
                ids.add(0, Api.str(f, following ? "host" : "fan"));
            }
        }
        int size = Math.max(1, r.getInt("pgsize", 20));
        int from = Math.min(ids.size(), (Math.max(1, r.getInt("pgno", 1)) - 1) * size);
        JsonArray data = new JsonArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
            JsonObject p = profile(id);
            JsonObject o = new JsonObject();
            o.addProperty("hostid", id);
            o.addProperty("nickname", Api.str(p, "nickname"));
            o.addProperty("headpic", Api.str(p, "headpic"));
            data.add(o);
        }
        return list("data", data);
    }

    /** ttaccid follows (type follow) or stops following (cancel) the anchor anchorid. */
    private Api.Reply followOrCancel(Request r) {
        // The app names itself by ttaccid, or by its token in key with an empty ttaccid
        String fan = accid(r.get("ttaccid").isEmpty() ? r.get("key") : r.get("ttaccid"));
        String host = r.get("anchorid");
        if (fan == null || store.find("accounts", "accid", host) == null || fan.equals(host)) {
            return stat(1);
        }
        boolean follow = "follow".equals(r.get("type"));
        if (follow && !follows(fan, host)) {
            JsonObject f = new JsonObject();
            f.addProperty("fan", fan);
            f.addProperty("host", host);
            store.array("live_follows").add(f);
        } else if (!follow) {
            for (JsonElement e : store.array("live_follows")) {
                JsonObject f = e.getAsJsonObject();
                if (Api.str(f, "fan").equals(fan) && Api.str(f, "host").equals(host)) {
                    store.array("live_follows").remove(f);
                    break;
                }
            }
        }
        return stat(0);
    }

    // ---- live profiles

    /**
     * The live profile of an account: an anchor's from live_users (the store's anchors), another
     * account's made from the account and not kept; null for none.
     */
    private JsonObject profile(String accid) {
        JsonObject p = store.find("live_users", "accid", accid);
        JsonObject a = store.find("accounts", "accid", accid);
        if (p == null && a != null) {
            p = new JsonObject();
            p.addProperty("accid", accid);
            p.addProperty("nickname", Api.str(a, "nickname"));
            p.addProperty("headpic", Api.str(a, "figureurl"));
            p.addProperty("sex", Api.str(a, "sex"));
            p.addProperty("age", "");
            p.addProperty("introduce", "");
            p.addProperty("address", "");
            p.addProperty("ismodifyname", 0);
        }
        return p;
    }

    /** LiveUserInfo of accid as seen by viewer: with follow counts and whether viewer follows. */
    private JsonObject userInfo(String accid, String viewer) {
        JsonObject info = profile(accid).deepCopy();
        int followCount = 0;
        int fanCount = 0;
        for (JsonElement e : store.array("live_follows")) {
            JsonObject f = e.getAsJsonObject();
            followCount += Api.str(f, "fan").equals(accid) ? 1 : 0;
            fanCount += Api.str(f, "host").equals(accid) ? 1 : 0;
        }
        info.addProperty("accountname", Api.str(store.find("accounts", "accid", accid), "loginname"));
        info.addProperty("level", info.has("level") ? info.get("level").getAsInt() : 0);
        info.addProperty("followstatus", follows(viewer, accid) ? "1" : "0");
        info.addProperty("userflag", store.find("live_rooms", "anchor", accid) != null ? "3" : "0");
        info.addProperty("followcnt", String.valueOf(followCount));
        info.addProperty("followedcnt", String.valueOf(fanCount));
        return info;
    }

    private Api.Reply otherUserInfo(Request r) {
        if (profile(r.get("otheraccid")) == null) {
            return stat(1);
        }
        JsonObject reply = new JsonObject();
        reply.add("userinfo", userInfo(r.get("otheraccid"), accid(r.get("ttaccid"))));
        return Api.Reply.json(reply);
    }

    /**
     * The caller's live profile, which gives the app its live authority: an anchor's only; any
     * other caller gets stat 1 and no profile, which the app reads as a viewer.
     */
    private Api.Reply liveUserInfo(Request r) {
        String accid = accid(r.get("ttaccid"));
        if (accid == null || store.find("live_users", "accid", accid) == null) {
            return stat(1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "0");
        reply.add("userinfo", userInfo(accid, accid));
        return Api.Reply.json(reply);
    }

    /** Changes an anchor's own live profile; a nickname another live user has is refused (1001). */
    private Api.Reply setLiveUserInfo(Request r) {
        String accid = accid(r.get("ttaccid"));
        JsonObject p = accid == null ? null : store.find("live_users", "accid", accid);
        if (p == null) {
            return stat(1);
        }
        String nickname = r.get("livenickname");
        JsonObject other = store.find("live_users", "nickname", nickname);
        JsonObject reply = new JsonObject();
        if (!nickname.isEmpty() && other != null && other != p) {
            reply.addProperty("stat", "1001");
            return Api.Reply.json(reply);
        }
        if (!nickname.isEmpty() && !nickname.equals(Api.str(p, "nickname"))) {
            p.addProperty("nickname", nickname);
            p.addProperty("ismodifyname", 1);
        }
        String[][] fields = {{"portraiturl", "headpic"}, {"sex", "sex"}, {"age", "age"},
                {"introduce", "introduce"}, {"address", "address"}};
        for (String[] f : fields) {
            if (r.params.containsKey(f[0])) {
                p.addProperty(f[1], r.get(f[0]));
            }
        }
        reply.addProperty("stat", "0");
        reply.add("userinfo", userInfo(accid, accid));
        return Api.Reply.json(reply);
    }

    /** A portrait (img, Base64): kept under its md5, its address answered in src. */
    private Api.Reply uploadPortrait(Request r) throws Exception {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.get("img"));
        } catch (IllegalArgumentException e) {
            return stat(1);
        }
        if (img.length == 0 || accid(r.get("accid")) == null) {
            return stat(1);
        }
        String name = Api.md5(img) + r.get("ext", ".jpeg");
        JsonObject entry = new JsonObject();
        entry.addProperty("accid", accid(r.get("accid")));
        entry.addProperty("name", name);
        entry.addProperty("size", img.length);
        store.record("portraits", entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("src", "https://static.example/liveshow/portrait/" + name);
        return Api.Reply.json(reply);
    }

    // ---- a room's chat history, admins and bans

    /**
     * The room's chat messages sent before ts (all, when ts is 0 or missing), newest first, page
     * pgno (from 1) of pgsize; each as {"msg": the JSON text of the message}.
     */
    private Api.Reply barrage(Request r) {
        long ts = 0;
        try {
            ts = Long.parseLong(r.get("ts").trim());
        } catch (NumberFormatException ignored) {
        }
        List<JsonObject> before = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("live_barrage")) {
            JsonObject b = e.getAsJsonObject();
            if (r.get("roomid").equals(Api.str(b, "roomid")) && (ts <= 0 || b.get("ts").getAsLong() < ts)) {
                before.add(0, b);
            }
        }
        int size = Math.max(1, r.getInt("pgsize", 20));
        int from = Math.min(before.size(), (Math.max(1, r.getInt("pgno", 1)) - 1) * size);
        JsonArray info = new JsonArray();
        for (JsonObject b : before.subList(from, Math.min(before.size(), from + size))) {
            JsonObject o = new JsonObject();
            o.addProperty("msg", messageBody(store, b).toString());
            info.add(o);
        }
        return list("info", info);
    }

    /** Deletes a chat message (key): its writer, the room's anchor or an admin may. */
    private Api.Reply deleteBarrage(Request r) {
        String accid = accid(r.get("accid"));
        JsonObject b = store.find("live_barrage", "key", r.get("key"));
        if (b == null || accid == null
                || !(accid.equals(Api.str(b, "uid")) || isAdmin(store, accid, Api.str(b, "roomid")))) {
            return stat(1);
        }
        store.array("live_barrage").remove(b);
        return stat(0);
    }

    /**
     * A chat message as the app reads it (ChatMessageInfo): the sender's name and picture as sent,
     * else from the sender's live profile, and whether the sender is an admin of the room.
     */
    static JsonObject messageBody(Store store, JsonObject b) {
        String uid = Api.str(b, "uid");
        JsonObject p = store.find("live_users", "accid", uid);
        JsonObject a = store.find("accounts", "accid", uid);
        JsonObject body = new JsonObject();
        body.addProperty("msg", Api.str(b, "msg"));
        body.addProperty("type", b.get("type").getAsInt());
        body.addProperty("uid", uid);
        body.addProperty("nn", !Api.str(b, "nn").isEmpty() ? Api.str(b, "nn")
                : p != null ? Api.str(p, "nickname") : Api.str(a, "nickname"));
        body.addProperty("lv", b.has("lv") ? b.get("lv").getAsInt() : 0);
        body.addProperty("headpic", !Api.str(b, "headpic").isEmpty() ? Api.str(b, "headpic")
                : p != null ? Api.str(p, "headpic") : Api.str(a, "figureurl"));
        body.addProperty("byUser", true);
        body.addProperty("adm", isAdmin(store, uid, Api.str(b, "roomid")) ? 1 : 0);
        body.addProperty("offset", 0);
        body.addProperty("ts", b.get("ts").getAsLong());
        body.addProperty("key", Api.str(b, "key"));
        return body;
    }

    /** The room's anchor, or one of its admins. */
    static boolean isAdmin(Store store, String accid, String roomid) {
        JsonObject room = store.find("live_rooms", "roomid", roomid);
        if (room != null && accid.equals(Api.str(room, "anchor"))) {
            return true;
        }
        for (JsonElement e : store.array("live_admins")) {
            JsonObject a = e.getAsJsonObject();
            if (accid.equals(Api.str(a, "accid")) && roomid.equals(Api.str(a, "roomid"))) {
                return true;
            }
        }
        return false;
    }

    private Api.Reply admins(Request r) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : store.array("live_admins")) {
            JsonObject a = e.getAsJsonObject();
            if (r.get("roomid").equals(Api.str(a, "roomid"))) {
                ids.add(Api.str(a, "accid"));
            }
        }
        int size = Math.max(1, r.getInt("pgsize", 20));
        int from = Math.min(ids.size(), (Math.max(1, r.getInt("pgno", 1)) - 1) * size);
        JsonArray data = new JsonArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
            JsonObject o = new JsonObject();
            o.addProperty("accid", id);
            data.add(o);
        }
        return list("data", data);
    }

    /**
     * Bans accid from talking (or lifts the ban): the operator opaccid must be an anchor or an
     * admin of some room. The chat room reads the bans (live_forbidden).
     */
    private Api.Reply forbid(Request r, boolean ban) {
        String op = accid(r.get("opaccid"));
        boolean allowed = op != null && (store.find("live_rooms", "anchor", op) != null
                || store.find("live_admins", "accid", op) != null);
        if (!allowed || r.get("accid").isEmpty()) {
            return stat(1);
        }
        JsonArray banned = store.array("live_forbidden");
        JsonPrimitive id = new JsonPrimitive(r.get("accid"));
        if (ban && !banned.contains(id)) {
            banned.add(id);
        } else if (!ban) {
            banned.remove(id);
        }
        return stat(0);
    }

    // ---- rooms: info, likes, counts

    private Api.Reply roomInfo(Request r) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        if (room == null) {
            return stat(1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.add("roomInfo", roomJson(room));
        return Api.Reply.json(reply);
    }

    /** Counts a like of the room (roomid, or the room key sent as the event) and answers the total. */
    private Api.Reply clickLike(Request r) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        if (room == null) {
            room = store.find("live_rooms", "roomkey", r.get("event"));
        }
        if (room == null) {
            return stat(1);
        }
        room.addProperty("likes", room.has("likes") ? room.get("likes").getAsLong() + 1 : 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("likes", room.get("likes").getAsLong());
        return Api.Reply.json(reply);
    }

    /** The room's viewers now; stat 0 when the request key is not one given out lately. */
    private Api.Reply visitorNum(Request r) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        if (room == null) {
            room = store.find("live_rooms", "roomkey", r.get("roomkey"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", keyStatus(r));
        reply.addProperty("num", room == null ? 0 : room.getAsJsonArray("audience").size());
        return Api.Reply.json(reply);
    }

    /** A play-state report of a room (roomkey, accid, the counts), kept with the room's reports. */
    private Api.Reply countState(Request r) {
        JsonObject entry = new JsonObject();
        for (String k : new String[]{"roomkey", "accid", "personcount", "upvalue", "count"}) {
            entry.addProperty(k, r.get(k));
        }
        store.record("live_states", entry);
        return stat(keyStatus(r));
    }

    private Api.Reply statics(Request r) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            entry.addProperty(p.getKey(), p.getValue());
        }
        store.record("live_statics", entry);
        return stat(0);
    }

    // ---- helpers

    /** Rooms: the fields of LiveRoomInfo.Rooms, the stream addresses made from the room key. */
    static JsonObject roomJson(JsonObject room) {
        String key = Api.str(room, "roomkey");
        JsonObject info = new JsonObject();
        info.addProperty("roomid", Api.str(room, "roomid"));
        info.addProperty("roomkey", key);
        info.addProperty("flvurl", "http://liveshow.example/live/" + key + ".flv");
        info.addProperty("rtmpurl", "rtmp://liveshow.example/live/" + key);
        info.addProperty("hlsurl", "http://liveshow.example/live/" + key + ".m3u8");
        info.addProperty("all", room.getAsJsonArray("audience").size());
        info.addProperty("title", Api.str(room, "title"));
        info.addProperty("roomtype", room.get("roomtype").getAsInt());
        info.addProperty("anchorid", Api.str(room, "anchor"));
        info.addProperty("livestatus", Api.str(room, "livestatus"));
        info.addProperty("historyrow", Api.str(room, "historyrow"));
        return info;
    }

    /** The account an id names: a session token or an account id; null for none. */
    private String accid(String id) {
        JsonObject session = store.find("sessions", "token", id);
        JsonObject a = store.find("accounts", "accid", session != null ? Api.str(session, "accid") : id);
        return a == null ? null : Api.str(a, "accid");
    }

    private int keyStatus(Request r) {
        return store.array("keys").contains(new JsonPrimitive(r.get("key"))) ? 1 : 0;
    }

    private static Api.Reply list(String name, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.add(name, items);
        return Api.Reply.json(reply);
    }

    private static Api.Reply stat(int stat) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", stat);
        return Api.Reply.json(reply);
    }
}
