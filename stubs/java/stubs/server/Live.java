/*
 * Part of the stand-in for the app's servers (see StubServer): the live list (the SDK's
 * liveRooms), the live coin purse of the live host (queryBalanceApi, spendApi: a balance per
 * account, gifts and danmu paid from it as orders), the recharge page (a pay stand-in: no payment
 * is ever made, the page answers unpaid), the feedback inbox, and the SDK's file upload (a token
 * for the upload host, then the file taken with it). Worked out from the Store.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Live {

    private final Store store;

    Live(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/liveshow/liveRooms", this::liveRooms);
        routes.put("/zhibo/queryBalanceApi", this::balance);
        routes.put("/zhibo/spendApi/", this::spend);
        routes.put("/zhibo/recharge", r -> new Api.Reply(200, "text/html; charset=utf-8",
                "<html><body><p>支付未完成</p></body></html>"));
        routes.put("/feedback/suggest", this::feedback);
        routes.put("/liveshow/uploadtoken", this::uploadToken);
        routes.put("/file/upload", this::upload);
    }

    /** The rooms, live ones (livestatus "0") first, page pgno (from 1) of pgsize. */
    private Api.Reply liveRooms(Request r) {
        List<JsonObject> rooms = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if ("0".equals(Api.str(room, "livestatus"))) {
                rooms.add(room);
            }
        }
        for (JsonElement e : store.array("live_rooms")) {
            if (!rooms.contains(e.getAsJsonObject())) {
                rooms.add(e.getAsJsonObject());
            }
        }
        int size = Math.max(1, r.getInt("pgsize", 20));
        int from = Math.min(rooms.size(), (Math.max(1, r.getInt("pgno", 1)) - 1) * size);
        JsonArray data = new JsonArray();
        for (JsonObject room : rooms.subList(from, Math.min(rooms.size(), from + size))) {
            data.add(LiveShow.roomJson(room));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("colparam", "");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private JsonObject purse(String accid) {
        JsonObject p = store.find("live_balances", "accid", accid);
        if (p == null && store.find("accounts", "accid", accid) != null) {
            p = new JsonObject();
            p.addProperty("accid", accid);
            p.addProperty("balance", 0);
            store.array("live_balances").add(p);
        }
        return p;
    }

    private static boolean signed(Request r, String text) throws Exception {
        return Api.md5(text.getBytes("UTF-8")).equals(r.get("sign"));
    }

    /** BalanceInfo: status "ok" and data.balance, for a request signed as BalanceFetcher signs it. */
    private Api.Reply balance(Request r) throws Exception {
        JsonObject p = purse(r.get("accid"));
        String appkey = r.get("appkey");
        if (p == null || !signed(r, "accid=" + r.get("accid") + "&appkey=" + appkey + appkey)) {
            return Api.Reply.json(status("err", "查询失败"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.valueOf(p.get("balance").getAsLong()));
        JsonObject reply = status("ok", "");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    /**
     * SendGiftResponse: a gift (giftid, a shop item) paid from the sender's balance, its price
     * once per request; status "ok" with the order number, or "err" with why.
     */
    private Api.Reply spend(Request r) throws Exception {
        String appkey = r.get("appkey");
        String text = "accid=" + r.get("accid") + "&appid=" + r.get("appid") + "&appkey=" + appkey
                + "&continuitynum=" + r.get("continuitynum") + "&giftid=" + r.get("giftid")
                + "&host_app_id=" + r.get("host_app_id") + "&hostid=" + r.get("hostid")
                + "&roomid=" + r.get("roomid") + appkey;
        JsonObject p = purse(r.get("accid"));
        JsonObject gift = store.find("live_shop", "shop_id", r.get("giftid"));
        if (p == null) {
            return Api.Reply.json(status("err", "请先登录"));
        }
        if (gift == null || !signed(r, text)) {
            return Api.Reply.json(status("err", "礼物不存在"));
        }
        long price = gift.get("price").getAsLong();
        long balance = p.get("balance").getAsLong();
        if (balance < price) {
            return Api.Reply.json(status("err", "余额不足"));
        }
        p.addProperty("balance", balance - price);
        JsonObject order = new JsonObject();
        order.addProperty("orderno", "o" + store.next("orderno"));
        for (String k : new String[]{"accid", "hostid", "roomid", "giftid", "continuitynum"}) {
            order.addProperty(k, r.get(k));
        }
        order.addProperty("price", price);
        store.record("live_orders", order);
        JsonObject reply = status("ok", "");
        reply.addProperty("orderno", order.get("orderno").getAsString());
        return Api.Reply.json(reply);
    }

    /** An upload token (and the host to upload to) for a file of type ext. */
    private Api.Reply uploadToken(Request r) {
        String token = Api.newToken();
        store.array("upload_tokens").add(token);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("puturl", "http://upload.example");
        return Api.Reply.json(reply);
    }

    /** A file uploaded with a token given out: kept by its digest, answered with its name and address. */
    private Api.Reply upload(Request r) throws Exception {
        byte[] file = r.files.get("file");
        if (file == null || !store.array("upload_tokens").contains(new com.google.gson.JsonPrimitive(r.get("token")))) {
            return Api.Reply.text(403, "bad token");
        }
        String name = Api.md5(file);
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("size", file.length);
        store.record("live_uploads", entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("fname", name);
        reply.addProperty("url", "https://static.example/liveshow/upload/" + name);
        return Api.Reply.json(reply);
    }

    private Api.Reply feedback(Request r) {
        JsonObject entry = new JsonObject();
        for (String k : new String[]{"suggestMsg", "contactWay", "systemVersion", "phoneModel", "appVersion", "phoneNum"}) {
            entry.addProperty(k, r.get(k));
        }
        store.record("feedbacks", entry);
        return Api.Reply.json(status("ok", ""));
    }

    private static JsonObject status(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
