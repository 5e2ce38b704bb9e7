/*
 * Part of the stand-in for the app's servers (see StubServer): what the news detail page sends
 * besides the read task (Api): the reading reports of ReportScheduler (NewsDetailHelper.reportRead),
 * the event reports of NewsDetailHelper.report and the page errors of ErrorReporter. Each is kept
 * in the Store (reading_reports, detail_events, app_errors) with the fields the app sent. Also the
 * news topics (news_topics of stubs/data/detail.json), each at its URL's path, with its news
 * (NewsTopicInfos).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;

import java.util.Map;

class Detail {

    private final Store store;

    Detail(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/online/online", r -> keep("reading_reports", r));
        routes.put("/getwapdata/data", r -> keep("detail_events", r));
        routes.put("/apperror/porte", r -> keep("app_errors", r));
        for (JsonElement e : store.array("news_topics")) {
            final JsonObject topic = e.getAsJsonObject();
            routes.put(URI.create(Api.str(topic, "url")).getPath(), r -> topic(topic));
        }
    }

    /** The topic's title, id, its news (in its order) and their number. */
    private Api.Reply topic(JsonObject topic) {
        JsonArray data = new JsonArray();
        for (JsonElement key : topic.getAsJsonArray("rowkeys")) {
            JsonObject n = store.find("news", "rowkey", key.getAsString());
            if (n != null) {
                data.add(n.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("topicid", Api.str(topic, "topicid"));
        reply.addProperty("title", Api.str(topic, "title"));
        reply.addProperty("total", data.size());
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private Api.Reply keep(String name, Request r) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            entry.addProperty(p.getKey(), p.getValue());
        }
        store.record(name, entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        return Api.Reply.json(reply);
    }
}
