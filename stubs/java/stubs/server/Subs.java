/*
 * Part of the stand-in for the app's servers (see StubServer): the web search page
 * (WebSearchActivity), worked out from the Store at each request.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Subs {

    private final Store store;

    Subs(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/mwebsearch", this::webSearch);
    }

    /** An HTML page linking the news whose title holds the keyword. */
    private Api.Reply webSearch(Request r) {
        String keyword = r.get("keyword").trim();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(keyword)).append("</title></head><body><ul>");
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!keyword.isEmpty() && Api.str(n, "topic").contains(keyword)) {
                html.append("<li><a href=\"").append(escape(Api.str(n, "url"))).append("\">")
                        .append(escape(Api.str(n, "topic"))).append("</a></li>");
            }
        }
        return html(html.append("</ul></body></html>").toString());
    }

    static Api.Reply html(String body) {
        return new Api.Reply(200, "text/html; charset=utf-8", body);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
