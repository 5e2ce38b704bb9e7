/*
 * Part of the stand-in for the app's servers (see StubServer): what the news detail page sends
 * besides the read task (Api): the reading reports of ReportScheduler (NewsDetailHelper.reportRead),
 * the event reports of NewsDetailHelper.report and the page errors of ErrorReporter. Each is kept
 * in the Store (reading_reports, detail_events, app_errors) with the fields the app sent.
 */
package stubs.server;

import com.google.gson.JsonObject;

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
