/*
 * Part of the stand-in for the app's servers (see StubServer): the ad servers. The union ads of
 * a slot ("union_ads", AdRequestModel's paramjson, and AdModel's ad pages), the default ads
 * ("default_ads"), the OCPA conversion of each app of
 * "ocpa_apps" (first one per device: ret "0"), and the reports the app sends (the slot requests,
 * timeouts, shows, clicks, opens and ad errors), kept in "ad_log" with the kind of each.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class Ads {

    private final Store store;

    Ads(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/union/api", this::unionAds);
        routes.put("/admethod/appad", this::adPage);
        routes.put("/union/appdefadvs", r -> page(store.array("default_ads")));
        routes.put("/union/overtime", r -> log("overtime", r));
        routes.put("/union/show", r -> log("union_show", r));
        routes.put("/dspdatalog/appshow", r -> log("show", r));
        routes.put("/dspdatalog/appclick", r -> log("click", r));
        routes.put("/dspdatalog/appopen", r -> log("open", r));
        routes.put("/adstatistical/localaderror", r -> log("ad_error", r));
        for (JsonElement e : store.array("ocpa_apps")) {
            String appid = Api.str(e.getAsJsonObject(), "appid");
            routes.put("/conv/app/" + appid + "/conv", this::conversion);
        }
    }

    /** The slot's ads, as many as it keeps cached; the request is logged with its slot. */
    private Api.Reply unionAds(Request r) {
        JsonObject param = JsonParser.parseString(r.get("paramjson")).getAsJsonObject();
        String slot = Api.str(param, "slotid");
        log("request", r);
        JsonArray ads = slotAds(slot);
        JsonObject reply = new JsonObject();
        reply.addProperty("cachesize", ads.size());
        reply.addProperty("status", ads.size() > 0 ? 1 : 0);
        reply.add("fiillidxup", new JsonArray());
        reply.add("data", ads);
        return Api.Reply.json(reply);
    }

    /** AdModel's page of ads: the ads of the slot its paramjson names. */
    private Api.Reply adPage(Request r) {
        JsonObject param = JsonParser.parseString(r.get("paramjson")).getAsJsonObject();
        return page(slotAds(Api.str(param, "slotid")));
    }

    private JsonArray slotAds(String slot) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : store.array("union_ads")) {
            if (slot.equals(Api.str(e.getAsJsonObject(), "slotid"))) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.remove("slotid");
                ads.add(ad);
            }
        }
        return ads;
    }

    private static Api.Reply page(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", data.size() > 0 ? 1 : 0);
        reply.add("data", data.deepCopy());
        return Api.Reply.json(reply);
    }

    private Api.Reply conversion(Request r) {
        String muid = r.get("muid");
        boolean first = store.find("ocpa_conversions", "muid", muid) == null;
        if (first) {
            JsonObject c = new JsonObject();
            c.addProperty("muid", muid);
            c.addProperty("appid", r.get("appid"));
            store.array("ocpa_conversions").add(c);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", first ? "0" : "1");
        reply.addProperty("msg", first ? "ok" : "duplicate");
        return Api.Reply.json(reply);
    }

    private Api.Reply log(String kind, Request r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            entry.addProperty(p.getKey(), p.getValue());
        }
        store.array("ad_log").add(entry);
        return Api.Reply.text(200, "ok");
    }
}
