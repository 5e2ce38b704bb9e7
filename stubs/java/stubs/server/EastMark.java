/*
 * Part of the stand-in for the app's servers (see StubServer): subscription accounts as the
 * eastmark and subscribe screens ask for them (EastMarkDataProvider, EastMarkDetailDataProvider,
 * SubscribeManager): subscribing and unsubscribing, an account's subscriptions by page, the
 * recommended ones and the categories. The accounts and subscriptions are the Store's
 * subscription_accounts and subscriptions, which Api's subscription pages read too.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EastMark {

    private final Store store;

    EastMark(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/dfh_dingyue/dydfh", this::subscribe);
        routes.put("/dfh_dingyue/syncdfh", this::sync);
        routes.put("/dfh_dingyue/useralldfh", this::subscribed);
        routes.put("/dfh_dingyue/tjdfh", this::recommended);
        routes.put("/dfh_dingyue/alldfhtype", this::categories);
    }

    /** accid subscribes to dfhid (dyflag 1) or stops (0): EastMarkSub status 1 done, 0 refused. */
    private Api.Reply subscribe(Request r) {
        String accid = r.get("accid");
        String id = r.get("dfhid");
        JsonObject mine = subscription(accid, id);
        boolean ok = store.find("accounts", "accid", accid) != null
                && store.find("subscription_accounts", "id", id) != null;
        if (ok && "1".equals(r.get("dyflag")) && mine == null) {
            JsonObject s = new JsonObject();
            s.addProperty("accid", accid);
            s.addProperty("id", id);
            store.array("subscriptions").add(s);
        } else if (ok && "0".equals(r.get("dyflag")) && mine != null) {
            store.array("subscriptions").remove(mine);
        } else if (!"1".equals(r.get("dyflag")) && !"0".equals(r.get("dyflag"))) {
            ok = false;
        }
        return status(ok);
    }

    /** EastMarkSub: status 1 for an account the servers know (its list is theirs to keep). */
    private Api.Reply sync(Request r) {
        return status(store.find("accounts", "accid", r.get("accid")) != null);
    }

    /** The accounts accid subscribes to, in the order subscribed, size of them after the id start. */
    private Api.Reply subscribed(Request r) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : store.array("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (r.get("accid").equals(Api.str(s, "accid"))) {
                ids.add(Api.str(s, "id"));
            }
        }
        String start = r.get("start");
        int from = ids.indexOf(start) + 1;
        int to = Math.min(ids.size(), from + Math.max(1, r.getInt("size", 20)));
        return accounts(ids.subList(from, to), r.get("accid"), to < ids.size());
    }

    /** The accounts accid does not subscribe to, the most subscribed first. */
    private Api.Reply recommended(Request r) {
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        for (JsonElement e : store.array("subscriptions")) {
            String id = Api.str(e.getAsJsonObject(), "id");
            counts.put(id, (counts.containsKey(id) ? counts.get(id) : 0) + 1);
        }
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : store.array("subscription_accounts")) {
            String id = Api.str(e.getAsJsonObject(), "id");
            if (subscription(r.get("accid"), id) == null) {
                ids.add(id);
            }
        }
        ids.sort((a, b) -> (counts.containsKey(b) ? counts.get(b) : 0) - (counts.containsKey(a) ? counts.get(a) : 0));
        int max = store.object("settings").get("page_size").getAsInt();
        return accounts(ids.subList(0, Math.min(max, ids.size())), r.get("accid"), false);
    }

    /** The categories of the accounts, each with its account count. */
    private Api.Reply categories(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonElement e : store.array("subscription_accounts")) {
            String c = Api.str(e.getAsJsonObject(), "category");
            counts.put(c, (counts.containsKey(c) ? counts.get(c) : 0) + 1);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("maintype_pinyin", c.getKey());
            o.addProperty("count", c.getValue());
            out.add(o);
        }
        return Api.Reply.json(out);
    }

    /** GetAllDFHOfUserResponse: the accounts (id, isdy) and endid, the cursor of the next page. */
    private Api.Reply accounts(List<String> ids, String accid, boolean more) {
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", Api.str(store.find("subscription_accounts", "id", id), "name"));
            o.addProperty("isdy", subscription(accid, id) != null ? "1" : "0");
            o.addProperty("iszhiding", "0");
            data.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("endid", more ? ids.get(ids.size() - 1) : "");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private JsonObject subscription(String accid, String id) {
        for (JsonElement e : store.array("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (accid.equals(Api.str(s, "accid")) && id.equals(Api.str(s, "id"))) {
                return s;
            }
        }
        return null;
    }

    private static Api.Reply status(boolean ok) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ok ? 1 : 0);
        return Api.Reply.json(reply);
    }
}
