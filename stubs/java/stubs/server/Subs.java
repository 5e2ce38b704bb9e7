/*
 * Part of the stand-in for the app's servers (see StubServer): the web search page
 * (WebSearchActivity), a DongFangHao account's profile and news (EastMarkPresenter, from the
 * Store's subscription_accounts, subscriptions and dfh_news), the news lists of the offline
 * download (OffLineDownloadManager) and the article pages of the Store's news (their url's path),
 * worked out at each request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Serves stored news and subscription accounts from routes bound once in register, which also
 * binds each stored news or DongFangHao news url's path (the part after its scheme and host) to
 * article. Every handler reads the shared Store on each call: it filters an array by a request
 * parameter, orders items newest first by comparing their date strings, cuts out a page and
 * answers with JSON or with HTML whose text passes through escape.
 */
class Subs {

    private final Store store;

    Subs(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/mwebsearch", this::webSearch);
        routes.put("/dfh_dingyue/getdfhuser", this::accountProfile);
        routes.put("/dfh_news/getnews", this::accountNews);
        routes.put("/offline", this::offlineNews);
        for (String list : new String[]{"news", "dfh_news"}) {
            for (JsonElement e : store.array(list)) {
                String url = Api.str(e.getAsJsonObject(), "url");
                routes.put(url.substring(url.indexOf('/', url.indexOf("//") + 2)), this::article);
            }
        }
    }

    /** OffLineNewsInfos: the newest num news of the channel type. */
    private Api.Reply offlineNews(Request r) {
        java.util.List<JsonObject> news = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            if (r.get("type").equals(Api.str(e.getAsJsonObject(), "type"))) {
                news.add(e.getAsJsonObject());
            }
        }
        news.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        JsonArray data = new JsonArray();
        for (JsonObject n : news.subList(0, Math.min(news.size(), Math.max(1, r.getInt("num", 40))))) {
            JsonObject o = new JsonObject();
            o.addProperty("url", Api.str(n, "url"));
            o.addProperty("bigpic", Api.str(n, "bigpic"));
            o.addProperty("videonews", Api.str(n, "isvideo"));
            o.add("lbimg", n.has("lbimg") ? n.get("lbimg").deepCopy() : new JsonArray());
            o.add("miniimg", n.has("miniimg") ? n.get("miniimg").deepCopy() : new JsonArray());
            data.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    /** The page of the news item whose url has this path: its title, source, date and images. */
    private Api.Reply article(Request r) {
        for (String list : new String[]{"news", "dfh_news"}) {
            for (JsonElement e : store.array(list)) {
                JsonObject n = e.getAsJsonObject();
                if (Api.str(n, "url").endsWith(r.path)) {
                    StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                            .append(escape(Api.str(n, "topic"))).append("</title></head><body><h1>")
                            .append(escape(Api.str(n, "topic"))).append("</h1><p>")
                            .append(escape(Api.str(n, "source"))).append(' ').append(escape(Api.str(n, "date")))
                            .append("</p>");
                    if (n.has("miniimg")) {
                        for (JsonElement img : n.getAsJsonArray("miniimg")) {
                            html.append("<img src=\"").append(escape(Api.str(img.getAsJsonObject(), "src"))).append("\">");
                        }
                    }
                    return html(html.append("</body></html>").toString());
                }
            }
        }
        return Api.Reply.text(404, "no such page: " + r.path);
    }

    /** EastMarkCentreInfo: the account dfhid, its subscriber count and whether accid subscribes. */
    private Api.Reply accountProfile(Request r) {
        JsonObject account = store.find("subscription_accounts", "id", r.get("dfhid"));
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", 1);
        reply.addProperty("status", account == null ? 0 : 1);
        if (account != null) {
            int count = 0;
            boolean mine = false;
            for (JsonElement e : store.array("subscriptions")) {
                JsonObject sub = e.getAsJsonObject();
                if (Api.str(account, "id").equals(Api.str(sub, "id"))) {
                    count++;
                    mine |= Api.str(sub, "accid").equals(r.get("accid"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Api.str(account, "id"));
            data.addProperty("name", Api.str(account, "name"));
            data.addProperty("description", count + "人订阅");
            data.addProperty("dycount", count);
            data.addProperty("isdy", mine ? 1 : 0);
            reply.add("data", data);
        }
        return Api.Reply.json(reply);
    }

    /** EastMarkNewsInfo: pagesize news of the account dfhid, newest first, after the rowkey startkey. */
    private Api.Reply accountNews(Request r) {
        java.util.List<JsonObject> news = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : store.array("dfh_news")) {
            if (r.get("dfhid").equals(Api.str(e.getAsJsonObject(), "dfhid"))) {
                news.add(e.getAsJsonObject());
            }
        }
        news.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        int from = 0;
        for (int i = 0; i < news.size(); i++) {
            if (r.get("startkey").equals(Api.str(news.get(i), "rowkey"))) {
                from = i + 1;
            }
        }
        int to = Math.min(news.size(), from + Math.max(1, r.getInt("pagesize", 20)));
        JsonArray data = new JsonArray();
        for (JsonObject n : news.subList(Math.min(from, to), to)) {
            data.add(n.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", 1);
        reply.addProperty("endkey", to > 0 ? Api.str(news.get(to - 1), "rowkey") : r.get("startkey"));
        reply.add("data", data);
        return Api.Reply.json(reply);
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
