/*
 * Part of the stand-in for the app's servers (see StubServer): the news stream's click report
 * (NewsStreamApi.reportNewsClick), kept with the clicks the servers have counted, and the profit
 * switches (BaiduProfitConfigLoader), answered from the store's profit_switches for the app type.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

class Feed {

    private final Store store;

    Feed(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/appstatistics/newsclick", this::newsClick);
        routes.put("/tempbd/index", this::profitConfig);
    }

    /** A click on a stream row: the item's url and type, where it was shown, the device, the ad. */
    private Api.Reply newsClick(Request r) {
        if (r.get("url").isEmpty() || r.get("deviceid").isEmpty()) {
            return Api.Reply.text(400, "missing url or deviceid");
        }
        JsonObject entry = new JsonObject();
        for (String k : new String[]{"type", "newstype", "url", "ishot", "isrecommend", "pgnum", "idx",
                "clickidx", "subtype", "ime", "appqid", "apptypeid", "model", "os", "deviceid",
                "isadv", "adv_id", "reportlogic"}) {
            entry.addProperty(k, r.get(k));
        }
        store.record("news_clicks", entry);
        return Api.Reply.text(200, "ok");
    }

    /** The switches of the app type apptypeid (the device's ime, qid and deviceid come with it). */
    private Api.Reply profitConfig(Request r) {
        if (r.get("apptypeid").isEmpty() || r.get("deviceid").isEmpty()) {
            return Api.Reply.text(400, "missing apptypeid or deviceid");
        }
        JsonObject config = store.object("profit_switches");
        JsonObject reply = config.has(r.get("apptypeid"))
                ? config.getAsJsonObject(r.get("apptypeid")).deepCopy() : new JsonObject();
        return Api.Reply.json(reply);
    }
}
